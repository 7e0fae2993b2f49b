package unnamed;

/**
 * Fetches one piece of data. close releases what loadData opened; getId names the data.
 */
public interface LoadData<T> {
    /**
     * May throw any exception; the caller must be ready to catch it.
     */
    T loadData(FetchPriority priority) throws Exception;

    void close();

    String getId();

    void cancel();
}
