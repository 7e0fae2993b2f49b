/*
 * Stand-in for the Chartboost Helium SDK's HeliumSdk: start answers didInitialize on the main
 * thread, with no error when an app id and signature are given. The privacy flags change nothing,
 * as nothing here collects user data.
 */
package com.chartboost.heliumsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HeliumSdk {
    private HeliumSdk() {
    }

    public static void start(Activity activity, String appId, String appSignature, final HeliumSdkListener listener) {
        final boolean valid = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.didInitialize(valid ? null : new Error("empty app id or signature"));
        });
    }

    public static void setSubjectToCoppa(boolean subject) {
    }

    public static void setSubjectToGDPR(boolean subject) {
    }

    public static void setUserHasGivenConsent(boolean consent) {
    }

    /** The stand-in follows no Activity lifecycle. */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }
}
