package unnamed;

/**
 * Logs an app event with one number, under the key eb_key1 as SdkCenter's own events use it.
 */
public class EventLogger {
    public static void logEvent(String id, int value) {
        // The number is stored as a param, not as the record's type.
        AnalyticsTracker.getInstance().event(id).param("eb_key1", value).send();
    }
}
