package unnamed;

/**
 * A cross-fade of the given duration from the previous resource; previous is the transition used
 * when there is nothing to fade from.
 */
public class CacheWrapper<T> implements ResourceFetcher<T> {
    private final ResourceFetcher<T> previous;
    private final int duration;

    public CacheWrapper(ResourceFetcher<T> previous, int duration) {
        this.previous = previous;
        this.duration = duration;
    }
}
