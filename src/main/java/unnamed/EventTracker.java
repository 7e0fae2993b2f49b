package unnamed;

import android.content.Context;

/**
 * Tracks a named event for a caller that may run before the app has started (a broadcast): the
 * context it gives becomes the tracker's app context.
 */
public class EventTracker {
    private static AnalyticsTracker tracker;

    public static void init() {
        if (tracker == null) {
            tracker = AnalyticsTracker.getInstance();
        }
    }

    /**
     * init() must have run first, or tracker is still null.
     */
    public static void track(Context context, String name) {
        // Runs on every call, so a broadcast can give the context before the app has started.
        SdkContext.init(context);
        tracker.event(name).send();
    }
}
