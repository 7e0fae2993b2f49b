package unnamed;

import android.util.Log;

/**
 * The app's one logging switch. It is set once at start by setEnabled and gates every line.
 */
public class AdLog {
    /**
     * Every logging method shares this tag only for error(); the others take the caller's tag.
     */
    private static final String TAG = "AdLog";
    /**
     * Volatile, so a setEnabled on one thread is seen by loggers on any other.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads the same flag as isEnabled; there is no separate debug switch.
     */
    public static boolean isDebug() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        if (enabled) Log.i(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void error(String msg, Throwable t) {
        if (enabled) Log.e(TAG, msg, t);
    }
}
