package unnamed;

/**
 * Gives the analytics settings. One of AnalyticsEnvironment's services; no member of it is called
 * yet.
 */
public interface SettingsProvider {
}
