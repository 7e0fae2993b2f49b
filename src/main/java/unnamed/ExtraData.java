/*
 * Holds one process-wide JSON object that callers add key-value pairs to, with each method
 * synchronized on the singleton. getJson returns the live object itself, so changes made through
 * it bypass that lock.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class ExtraData {

    private static ExtraData instance;

    private ExtraData() {}

    public static synchronized ExtraData getInstance() {
        if (instance == null) {
            instance = new ExtraData();
        }
        return instance;
    }

    private JSONObject json = new JSONObject();

    public synchronized JSONObject getJson() {
        return json;
    }

    /**
     * A pair JSONObject rejects, such as a non-finite number, is dropped silently.
     */
    public synchronized void put(String key, Object o) {
        try {
            json.put(key, o);
        } catch (Exception e) {
        }
    }

    public synchronized void putAll(Map<String, Object> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }
}
