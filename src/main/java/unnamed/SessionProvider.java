package unnamed;

/**
 * Gives the analytics session. One of AnalyticsEnvironment's services; no member of it is called
 * yet.
 */
public interface SessionProvider {
}
