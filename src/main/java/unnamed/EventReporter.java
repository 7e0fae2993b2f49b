package unnamed;

/**
 * The event reporter; AnalyticsEnvironment also hands it out as its Reporter. It keeps the
 * environment it was built for; no other member of it is called yet.
 */
public class EventReporter implements Reporter {
    final AnalyticsServices env;

    public EventReporter(AnalyticsServices env) {
        this.env = env;
    }
}
