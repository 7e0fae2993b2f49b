package unnamed;

/**
 * The session tracker; AnalyticsEnvironment also hands it out as its SessionProvider. It keeps the
 * environment it was built for; no other member of it is called yet.
 */
public class SessionTracker implements SessionProvider {
    final AnalyticsServices env;

    public SessionTracker(AnalyticsServices env) {
        this.env = env;
    }
}
