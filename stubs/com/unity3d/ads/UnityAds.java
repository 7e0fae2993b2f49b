/*
 * Stand-in for Unity Ads (com.unity3d.ads.UnityAds). initialize posts onUnityAdsReady on the main
 * thread (onUnityAdsError when the game id is empty); it names no placement, so readiness is told
 * under the game id and isReady answers for every placement of the game. show posts
 * onUnityAdsStart, onUnityAdsFinish(COMPLETED), then the next ad's onUnityAdsReady for that
 * placement (onUnityAdsError when it is not ready). setListener hands the events to another
 * listener.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAds {
    public enum UnityAdsError {
        REFUSED,
        NOT_READY
    }

    public enum FinishState {
        COMPLETED
    }

    public enum PlacementState {
    }

    private static IUnityAdsExtendedListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
        boolean refused = TextUtils.isEmpty(gameId);
        post(() -> {
            if (refused) {
                listener.onUnityAdsError(UnityAdsError.REFUSED, "empty game id");
                return;
            }
            ready = true;
            // Unity Ads passes each placement id here; this stub passes the game id.
            listener.onUnityAdsReady(gameId);
        });
    }

    public static void setListener(IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean isReady(String placementId) {
        // Any non-empty placement counts as ready here. Unity Ads answers for each placement on
        // its own.
        return ready && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            post(() -> {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.NOT_READY, "placement not ready: " + placementId);
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            listener.onUnityAdsStart(placementId);
            // This stub always reports COMPLETED. Unity Ads reports SKIPPED or ERROR for an ad
            // that was not played to the end.
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            ready = true;
            listener.onUnityAdsReady(placementId);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
