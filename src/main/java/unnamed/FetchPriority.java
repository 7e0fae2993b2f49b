package unnamed;

/**
 * How urgently a fetch is wanted.
 */
public enum FetchPriority {
    /**
     * The only priority; ByteArrayDataFetcher ignores it.
     */
    NORMAL
}
