package com.up.ads.init;

import android.content.Context;

import com.up.ads.core.keys.CacheKeys;
import com.up.ads.core.util.ReportManager;
import com.up.ads.tool.AccessPrivacyInfoManager;

/**
 * First step of the config manager's start: puts the user's privacy answer, once given, among the
 * values every report carries (the init report waits a little for it).
 */
public class Bootstrap {
    public static void init(Context context) {
        // Without a recorded choice nothing is put, so reports carry no privacy value. "1" means
        // accepted, "0" declined.
        if (AccessPrivacyInfoManager.isPrivacyInfoDefined(context)) {
            ReportManager.putValue(CacheKeys.KEY_PRIVACY_INFO,
                    AccessPrivacyInfoManager.isPrivacyInfoAccepted(context) ? "1" : "0");
        }
    }
}
