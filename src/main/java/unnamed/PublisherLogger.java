/*
 * Logger named "publisher" that passes entries to a LogSink when a target exists. A throwable is
 * reduced to its message at level 3, and entries with a null message are dropped.
 */
package unnamed;

public class PublisherLogger extends BaseLogger {
    private LogSink target;

    /**
     * Leaves target null, so a logger built here writes nothing.
     */
    private PublisherLogger() {
        super("publisher");
    }

    public PublisherLogger(LogSink target, int level) {
        super("publisher", level);
        this.target = target;
    }

    @Override
    public synchronized void log(BaseLogger.Category levelTag, String tag, int level) {
        if (target != null && tag != null)
            target.write(levelTag, tag, level);
    }

    @Override
    public void logThrowable(BaseLogger.Category levelTag, String msg, Throwable throwable) {
        if (throwable != null) {
            log(levelTag, throwable.getMessage(), 3);
        }
    }
}
