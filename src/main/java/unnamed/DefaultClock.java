package unnamed;

/**
 * AnalyticsEnvironment's clock: the system time of Clock.
 */
public class DefaultClock extends Clock {
}
