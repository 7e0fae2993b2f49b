package com.up.ads.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.up.ads.data.constants.Consent;
import com.up.ads.tool.AccessPrivacyInfoManager;

/**
 * The SDK's small saved values (config time, show counts, flags), kept in one preferences file.
 */
public class ShowCountStore {
    private static final String PREFS = "up_ads_store";

    private static SharedPreferences prefs(Context context) {
        // Every Context goes through the application context, so all callers read and write the
        // same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        // apply() writes to disk in the background, but a read in this process right after already
        // sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    /** 0 when nothing was saved. */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Null when nothing was saved. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setCount(Context context, String key, int count) {
        prefs(context).edit().putInt(key, count).apply();
    }

    /**
     * Counts are ints. A key saved with putLong cannot be read here; reading it throws
     * ClassCastException.
     */
    public static int getCount(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** Consent must be asked for once the app has recorded a privacy choice for the user. */
    public static boolean isGdprRequired(Context context, Consent consent) {
        return consent == Consent.GDPR && AccessPrivacyInfoManager.isPrivacyInfoDefined(context);
    }
}
