package unnamed;

/**
 * Sends analytics data. One of AnalyticsEnvironment's services.
 */
public interface Network {
}
