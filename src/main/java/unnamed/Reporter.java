package unnamed;

/**
 * Reports analytics events. One of AnalyticsEnvironment's services; no member of it is called yet.
 */
public interface Reporter {
}
