package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the SDK. Each put is saved by itself (apply), so callers that
 * never commit still keep their values; commit() writes them out at once.
 */
public class SdkPreferences {

    private final SharedPreferences prefs;

    public SdkPreferences(Context context, String name) {
        // MODE_PRIVATE: only this app can read or write the file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public SdkPreferences putString(String key, String value) {
        // Each put opens its own edit, so values are saved one by one, never as a batch.
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public SdkPreferences putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    /**
     * Writes the saved values to storage before returning; false when the write failed.
     */
    public boolean commit() {
        // Blocks the calling thread for the disk write, so keep it off the main thread.
        return prefs.edit().commit();
    }
}
