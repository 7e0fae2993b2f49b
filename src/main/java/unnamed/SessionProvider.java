package unnamed;

/**
 * Gives the analytics session. One of AnalyticsEnvironment's services.
 */
public interface SessionProvider {
}
