package unnamed;

/**
 * Writes the analytics log. One of AnalyticsEnvironment's services.
 */
public interface Logger {
}
