package unnamed;

/**
 * Stores analytics data. One of AnalyticsEnvironment's services.
 */
public interface Storage {
}
