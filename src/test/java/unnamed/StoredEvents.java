package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** Reads the events that AnalyticsTracker stored, through EventStore. */
public class StoredEvents {
    /** Rows of that event, or all rows for null. */
    public static int count(Context ctx, String event) throws Exception {
        int n = 0;
        for (EventRecord r : EventStore.getInstance(ctx).getValidData(null, null, null, 0)) {
            // A row whose data has no "event" key gives null here, so it is counted only when
            // event is null.
            if (event == null || event.equals(new JSONObject(r.getData()).optString("event", null))) n++;
        }
        return n;
    }

    public static JSONObject last(Context ctx, String event) throws Exception {
        // This matches only when the stored JSON text has no space around the colon.
        List<EventRecord> rows = EventStore.getInstance(ctx).getValidData("data LIKE ?",
                new String[]{"%\"event\":\"" + event + "\"%"}, "id DESC", 1);
        // get(0) throws when no row matches.
        return new JSONObject(rows.get(0).getData());
    }
}
