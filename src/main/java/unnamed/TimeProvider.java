package unnamed;

/**
 * Gives the analytics time. One of AnalyticsEnvironment's services.
 */
public interface TimeProvider {
}
