package unnamed;

/**
 * Gives the analytics settings. One of AnalyticsEnvironment's services.
 */
public interface SettingsProvider {
}
