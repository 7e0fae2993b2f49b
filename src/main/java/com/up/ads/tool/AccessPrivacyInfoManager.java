package com.up.ads.tool;

import android.content.Context;

/**
 * The user's answer to the privacy terms, as the app saved it: accepted, refused, or not asked.
 */
public class AccessPrivacyInfoManager {
    static final String PREFS = "up_ads_privacy";
    static final String KEY_STATE = "access_privacy_info_state";
    static final int ACCEPTED = 1;

    public static boolean isPrivacyInfoAccepted(Context context) {
        // A null context counts as not accepted instead of throwing.
        return context != null && state(context) == ACCEPTED;
    }

    public static boolean isPrivacyInfoDefined(Context context) {
        // Any stored nonzero value counts as answered, not only ACCEPTED. A missing entry reads as
        // 0.
        return context != null && state(context) != 0;
    }

    private static int state(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_STATE, 0);
    }
}
