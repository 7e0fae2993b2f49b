package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stats common params, key to value; a value that JSON can't hold is dropped.
 */
public class StatsParams {
    private final JSONObject json = new JSONObject();

    public synchronized void put(String key, Object value) {
        try {
            // A null value removes the key; a non-finite number is refused and only logged.
            json.put(key, value);
        } catch (JSONException e) {
            AdLog.e(AnalyticsTracker.TAG, "StatsParams put " + key, e);
        }
    }

    /**
     * A copy, so later puts don't change what the caller holds.
     */
    public synchronized JSONObject toJson() {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            // Not expected, as the text came from a JSONObject; an empty object spares callers a
            // null.
            return new JSONObject();
        }
    }
}
