/*
 * Keeps a lazily created name-to-SdkPreferences cache behind the class lock, so each name maps to
 * one instance per process. The overload without a name uses "app_sp".
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * One SdkPreferences per name, built with the application context.
 */
public class SharedPrefsProvider {

    private static HashMap<String, SdkPreferences> cache;

    public static SdkPreferences getPrefs(Context ctx) {
        return getPrefs(ctx, "app_sp");
    }

    public static synchronized SdkPreferences getPrefs(Context ctx, String name) {
        if (cache == null) {
            cache = new HashMap<>();
        }

        if (cache.containsKey(name)) {
            return cache.get(name);
        }

        // The application context stops the cached object from holding on to an Activity.
        SdkPreferences prefs = new SdkPreferences(ctx.getApplicationContext(), name);
        cache.put(name, prefs);

        return prefs;
    }
}
