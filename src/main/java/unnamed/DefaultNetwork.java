package unnamed;

/**
 * AnalyticsEnvironment's network service. It keeps the environment it was built for.
 */
public class DefaultNetwork implements Network {
    /**
     * Set once at construction and never replaced.
     */
    final AnalyticsServices env;

    public DefaultNetwork(AnalyticsServices env) {
        this.env = env;
    }
}
