package unnamed;

/**
 * AnalyticsEnvironment's time provider.
 */
public class DefaultTimeProvider implements TimeProvider {
}
