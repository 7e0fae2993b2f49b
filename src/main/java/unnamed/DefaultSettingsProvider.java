package unnamed;

/**
 * AnalyticsEnvironment's settings. It keeps the environment it was built for.
 */
public class DefaultSettingsProvider implements SettingsProvider {
    /**
     * Set once at construction and never replaced.
     */
    final AnalyticsServices env;

    public DefaultSettingsProvider(AnalyticsServices env) {
        this.env = env;
    }
}
