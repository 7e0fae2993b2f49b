package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stats library's front door: event(id).param(key, value).send() stores the event, its params
 * and the stats common params in table DBTable4Event. Nothing in the tree names a server to upload
 * events to, so they stay stored. The app context is the one SdkContext holds.
 */
public class AnalyticsTracker implements StatsHost {
    public static final String TAG = "AnalyticsTracker";
    /** The type of every record the tracker stores: an app event. */
    static final int TYPE_EVENT = 1;

    /**
     * Made lazily under the class lock, so concurrent first calls share one tracker.
     */
    private static AnalyticsTracker instance;

    private EventStore store;
    private DeviceInfoParams deviceInfo;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public EventBuilder event(String id) {
        return new EventBuilder(id);
    }

    /**
     * The store and the common params are made on the first event. Until SdkContext knows the app
     * context an event is dropped, with a log line.
     */
    synchronized void store(TimedJsonEvent event) {
        Context context = getContext();
        if (context == null) {
            AdLog.logError(TAG, "no context yet, event dropped: " + event.toJson());
            return;
        }
        if (store == null) {
            store = EventStore.getInstance(context);
            // The store and the common params are made together, so deviceInfo is never null once
            // store is set.
            deviceInfo = new DeviceInfoParams(this);
        }
        // Common params are read at store time, so each row carries the values current when it was
        // stored.
        event.put("common", deviceInfo.getParams().toJson());
        EventRecord record = new EventRecord();
        // For builder events the code is TYPE_EVENT.
        record.setType(event.getCode());
        record.setData(event.toJson());
        store.insert(record);
    }

    @Override
    public Context getContext() {
        SdkContext sdk = SdkContext.getInstance();
        return sdk == null ? null : sdk.context;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Needs SdkContext to hold a context already; it has no null check like store() does.
        return getContext().getSharedPreferences("analy_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The app runs no A/B test, so every user is in group 0.
     */
    @Override
    public AbTest getAbTest() {
        return () -> 0;
    }

    /**
     * Each event reads the common params afresh, so a change needs only a log line.
     */
    @Override
    public StatsManager getStatsManager() {
        return () -> AdLog.d(TAG, "stats params changed");
    }

    public class EventBuilder {
        /**
         * One event per builder: each send() stores a new row, so calling send twice stores the
         * event twice.
         */
        private final TimedJsonEvent event = new TimedJsonEvent(TYPE_EVENT, null);

        EventBuilder(String id) {
            event.put("event", id);
        }

        public EventBuilder param(String key, Object value) {
            event.put(key, value);
            return this;
        }

        public void send() {
            store(event);
        }
    }
}
