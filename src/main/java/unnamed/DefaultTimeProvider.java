package unnamed;

/**
 * AnalyticsEnvironment's time provider; no member of it is called yet.
 */
public class DefaultTimeProvider implements TimeProvider {
}
