package unnamed;

/**
 * Where a PublisherLogger writes its entries.
 */
public interface LogSink {
    /**
     * Takes one entry: its category, its text and its numeric level.
     */
    void write(BaseLogger.Category category, String message, int level);
}
