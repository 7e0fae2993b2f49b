/*
 * Stand-in for ironSource's device environment reader (obfuscated com.ironsource.environment.YxSVj):
 * the app key given to init, an id for this run of the SDK, the user agent, the locale, the screen
 * density, the advertising id and the display scale, read from the device.
 */
package com.ironsource.environment;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.UUID;

public class YxSVj {
    private static final String RUN_ID = UUID.randomUUID().toString();

    /** The app key. */
    public static String TsbnF() {
        return com.ironsource.mediationsdk.IronSource.appKey();
    }

    /** The id of this run of the SDK. */
    public static String YxSVj() {
        return RUN_ID;
    }

    /** The user agent. */
    public static String ncKXF() {
        return System.getProperty("http.agent", "");
    }

    /** The locale. */
    public static String rgDjg() {
        return Locale.getDefault().toString();
    }

    /** The screen density in dpi. */
    public static int VcNta() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** The advertising id, or "" when Play services can't give one. */
    public static String VcNta(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The display scale. */
    public static float TsbnF(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
