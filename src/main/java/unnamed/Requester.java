package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A request to one URL carrying the fields put on it, beside "basic". Its answer is handed back
 * as the JSON itself and is never cached: each check must reach the server.
 */
class Requester extends CacheableRequest<JSONObject> {

    /**
     * Kept across sends; every request copies all of them into its JSON.
     */
    private final JSONObject fields = new JSONObject();

    Requester(Context context) {
        super(context);
    }

    void setUrl(String url) {
        // baseUrl is the CacheableRequest field this request goes to.
        baseUrl = url;
    }

    /**
     * A field stays until it is put again under the same name.
     */
    Requester put(String name, Object value) {
        try {
            // A null value removes the field instead of storing it.
            fields.put(name, value);
        } catch (JSONException e) {
            // A non-finite number is refused, only logged, and the field keeps its old value.
            AdLog.error("put " + name, e);
        }
        return this;
    }

    @Override
    public String getTag() {
        return "Requester";
    }

    @Override
    public String getCacheSubdir() {
        // Empty, since the answer is never written to the cache.
        return "";
    }

    @Override
    public void addExtraParams(JSONObject json) throws JSONException {
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String name = it.next();
            json.put(name, fields.get(name));
        }
    }

    @Override
    public JSONObject parseData(JSONObject data) {
        return data;
    }

    @Override
    public String getCacheKey() {
        // Empty for the same reason: there is no cached answer to look up.
        return "";
    }

    @Override
    public boolean isValid() {
        // Every answer counts as valid and is handed on as is.
        return true;
    }
}
