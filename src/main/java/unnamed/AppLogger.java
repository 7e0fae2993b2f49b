package unnamed;

import android.util.Log;

/**
 * All output is dropped until setLogMode turns debug on.
 */
public class AppLogger {
    private static boolean debugEnabled = false;

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Logging is turned on for any mode other than the MODE_0 value.
     */
    public static void setLogMode(int mode) {
        debugEnabled = com.ironsource.sdk.data.TsbnF.YxSVj.MODE_0.rgDjg() != mode;
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

}
