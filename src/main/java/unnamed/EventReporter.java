package unnamed;

/**
 * The event reporter; AnalyticsEnvironment also hands it out as its Reporter. It keeps the
 * environment it was built for.
 */
public class EventReporter implements Reporter {
    /**
     * Set once at construction and never replaced.
     */
    final AnalyticsServices env;

    public EventReporter(AnalyticsServices env) {
        this.env = env;
    }
}
