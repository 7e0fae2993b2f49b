/*
 * Stand-in for AdColony's SDK entry (com.adcolony.sdk.AdColony): configure takes the app and its
 * zones; requestInterstitial posts onRequestFilled with an ad on the main thread, or
 * onRequestNotFilled when AdColony is not configured or the zone id is empty.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdColony {
    private static boolean configured;

    /** Answers whether the SDK took the configuration: it needs an app id and a zone. */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        configured = !TextUtils.isEmpty(appId) && zoneIds.length > 0;
        return configured;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        boolean refused = !configured || TextUtils.isEmpty(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refused) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
    }
}
