/*
 * Stand-in for the maker's analysis library (com.up.channel), which the ad config manager starts
 * when the config names an analysis app. It keeps what it is given and writes its debug line;
 * it sends nothing.
 */
package com.up.channel;

import android.content.Context;
import android.util.Log;

public class UpAnalysis {
    static volatile boolean debug;
    static volatile boolean privacyAccessDisabled;
    static volatile String appId;
    static volatile String secret;

    public static void enableDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void disableAccessPrivacyInformation() {
        privacyAccessDisabled = true;
    }

    public static void init(Context context, String appId, String secret) {
        UpAnalysis.appId = appId;
        UpAnalysis.secret = secret;
        if (debug) {
            Log.d("UpAnalysis", "init " + appId + (privacyAccessDisabled ? " without private data" : ""));
        }
    }
}
