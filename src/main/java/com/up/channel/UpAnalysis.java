package com.up.channel;

import android.content.Context;

import com.up.ads.core.util.ReportManager;
import com.up.ads.tool.LogHelper;

/**
 * The analysis service the ad config may name: init records its app id among the report values;
 * after the privacy choice is recorded its own access to private data stays off.
 */
public class UpAnalysis {
    private static volatile boolean debug;
    private static volatile boolean privacyAccessDisabled;

    public static void enableDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void disableAccessPrivacyInformation() {
        privacyAccessDisabled = true;
    }

    public static void init(Context context, String appId, String secret) {
        ReportManager.putValue("analysis_app_id", appId);
        if (debug) {
            LogHelper.d("UpAnalysis init " + appId + (privacyAccessDisabled ? " without private data" : ""));
        }
    }
}
