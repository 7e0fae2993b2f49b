package unnamed;

/**
 * A named logger with a level; subclasses write the entries.
 */
public abstract class BaseLogger {
    /**
     * No categories are declared yet, so the abstract methods accept only null.
     */
    public enum Category {
    }

    protected final String name;
    protected final int level;

    public BaseLogger(String name) {
        // A logger made with a name alone has level 0.
        this(name, 0);
    }

    public BaseLogger(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public abstract void log(Category category, String message, int level);

    public abstract void logThrowable(Category category, String message, Throwable throwable);
}
