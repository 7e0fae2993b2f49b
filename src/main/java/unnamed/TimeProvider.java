package unnamed;

/**
 * Gives the analytics time. One of AnalyticsEnvironment's services; no member of it is called yet.
 */
public interface TimeProvider {
}
