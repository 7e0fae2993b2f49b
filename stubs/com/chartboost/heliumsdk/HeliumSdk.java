/*
 * Stand-in for the Chartboost Helium SDK's HeliumSdk: start answers didInitialize on the main
 * thread, with no error when an app id and signature are given. The COPPA and GDPR subject flags
 * are only kept, to be read back, as nothing here collects user data.
 */
package com.chartboost.heliumsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HeliumSdk {
    private static boolean subjectToCoppa;
    private static boolean subjectToGDPR;

    private HeliumSdk() {
    }

    public static void start(Activity activity, String appId, String appSignature, final HeliumSdkListener listener) {
        final boolean valid = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.didInitialize(valid ? null : new Error("empty app id or signature"));
        });
    }

    public static void setSubjectToCoppa(boolean subject) {
        subjectToCoppa = subject;
    }

    public static void setSubjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
    }

    public static void setUserHasGivenConsent(boolean consent) {
    }

    public static boolean getSubjectToCoppa() {
        return subjectToCoppa;
    }

    public static boolean getSubjectToGDPR() {
        return subjectToGDPR;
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
