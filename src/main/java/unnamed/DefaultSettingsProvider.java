package unnamed;

/**
 * AnalyticsEnvironment's settings. It keeps the environment it was built for; no other member of it
 * is called yet.
 */
public class DefaultSettingsProvider implements SettingsProvider {
    final AnalyticsServices env;

    public DefaultSettingsProvider(AnalyticsServices env) {
        this.env = env;
    }
}
