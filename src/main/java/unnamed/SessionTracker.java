package unnamed;

/**
 * The session tracker; AnalyticsEnvironment also hands it out as its SessionProvider. It keeps the
 * environment it was built for.
 */
public class SessionTracker implements SessionProvider {
    final AnalyticsServices env;

    /**
     * env is kept as given, not checked for null.
     */
    public SessionTracker(AnalyticsServices env) {
        this.env = env;
    }
}
