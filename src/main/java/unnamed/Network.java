package unnamed;

/**
 * Sends analytics data. One of AnalyticsEnvironment's services; no member of it is called yet.
 */
public interface Network {
}
