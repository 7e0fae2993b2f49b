/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd: a load posts onRewardedAdLoaded on the main
 * thread (onRewardedAdFailedToLoad when the ad unit id is empty); a show posts onRewardedAdOpened,
 * onUserEarnedReward, then onRewardedAdClosed, or onRewardedAdFailedToShow when nothing is loaded.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NOT_READY = 2;

    private final String adUnitId;
    private volatile boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        loaded = false;
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        post(() -> {
            if (!valid) {
                callback.onRewardedAdFailedToLoad(ERROR_INVALID_REQUEST);
                return;
            }
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    /**
     * The activity is ignored here; the real ad shows full-screen over it.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            post(() -> callback.onRewardedAdFailedToShow(ERROR_NOT_READY));
            return;
        }
        loaded = false;
        post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
