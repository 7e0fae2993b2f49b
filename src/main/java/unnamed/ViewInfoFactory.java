package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewInfoFactory {
    /**
     * A view's state: its position and size.
     */
    public static JSONObject create(int x, int y, int width, int height) {
        // For example, create(0, 40, 320, 50) gives {"x":0,"y":40,"width":320,"height":50}.
        JSONObject info = new JSONObject();
        try {
            info.put("x", x);
            info.put("y", y);
            info.put("width", width);
            info.put("height", height);
        } catch (JSONException e) {
            // Names and ints are always accepted.
        }
        return info;
    }
}
