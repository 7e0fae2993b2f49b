package unnamed;

/**
 * Writes the analytics log. One of AnalyticsEnvironment's services; no member of it is called yet.
 */
public interface Logger {
}
