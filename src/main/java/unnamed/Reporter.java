package unnamed;

/**
 * Reports analytics events. One of AnalyticsEnvironment's services.
 */
public interface Reporter {
}
