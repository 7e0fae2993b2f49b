package unnamed;

/**
 * AnalyticsEnvironment's storage. It keeps the environment it was built for; no other member of it
 * is called yet.
 */
public class DefaultStorage implements Storage {
    final AnalyticsServices env;

    public DefaultStorage(AnalyticsServices env) {
        this.env = env;
    }
}
