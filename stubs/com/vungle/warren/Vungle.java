/*
 * Stand-in for Vungle's SDK entry (com.vungle.warren.Vungle). init posts onSuccess on the main
 * thread (onError when the app id is empty), and isInitialized then answers true; loadAd posts
 * onAdLoad (onError before init or for an empty placement), and canPlayAd then says so; playAd
 * posts onAdStart, then onAdEnd(completed, not clicked) (onError when nothing is loaded).
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static boolean initialized;
    private static Consent consent;
    private static String consentMessageVersion;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    public static void init(String appId, Context context, InitCallback callback) {
        boolean refused = TextUtils.isEmpty(appId);
        post(() -> {
            if (refused) {
                callback.onError(new IllegalArgumentException("empty app id"));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        Vungle.consent = status;
        Vungle.consentMessageVersion = consentMessageVersion;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        boolean refused = !initialized || TextUtils.isEmpty(placementId);
        post(() -> {
            if (refused) {
                callback.onError(placementId, new IllegalStateException("not initialized, or no placement id"));
                return;
            }
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean wasLoaded = loaded.remove(placementId);
        post(() -> {
            if (!wasLoaded) {
                callback.onError(placementId, new IllegalStateException("no ad loaded for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            // Reports a completed play at once without showing anything; Vungle's SDK calls
            // onAdEnd only after the ad has played and closed.
            callback.onAdEnd(placementId, true, false);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
