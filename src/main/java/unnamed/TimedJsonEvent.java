/*
 * Holds an event code, a millisecond timestamp and a JSON params object. Both constructors replace
 * null params with an empty JSONObject, so getParams, toJson and put never see null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedJsonEvent {

    private int code = -1; //The code for this event.

    private long timestamp = -1; //The timestamp at which this event occured.

    private JSONObject params; //A map of params for this event.

    public TimedJsonEvent(int code, long timestamp, JSONObject params) {
        this.code = code;
        this.timestamp = timestamp;
        if(params == null){
            this.params = new JSONObject();
        }  else {
            this.params = params;
        }
    }

    /**
     * Stamps the event with the current wall-clock time from System.currentTimeMillis.
     */
    public TimedJsonEvent(int code, JSONObject params) {
        this.code = code;
        this.timestamp = System.currentTimeMillis();
        if(params == null){
            this.params = new JSONObject();
        }  else {
            this.params = params;
        }
    }

    public JSONObject getParams() {
        return this.params;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Serializes only params; code and timestamp are left out, so an event built with null params
     * yields "{}".
     */
    public String toJson() {
        return this.params.toString();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
    /**
     * A JSONException from put, such as one for a non-finite number, is printed and swallowed.
     */
    public void put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
