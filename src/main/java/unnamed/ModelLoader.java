package unnamed;

/**
 * Turns a model of type T into a fetcher for data of type Y, for a width by height target.
 */
public interface ModelLoader<T, Y> {
    /**
     * Gives one fetcher per model and target size; its getId names the data.
     */
    LoadData<Y> buildLoadData(T model, int width, int height);
}
