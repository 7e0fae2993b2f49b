package unnamed;

/**
 * AnalyticsEnvironment's storage. It keeps the environment it was built for.
 */
public class DefaultStorage implements Storage {
    /**
     * Set once at construction and never replaced.
     */
    final AnalyticsServices env;

    public DefaultStorage(AnalyticsServices env) {
        this.env = env;
    }
}
