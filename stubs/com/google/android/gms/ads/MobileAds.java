/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds: start-up, and the one rewarded-video ad
 * the app shares. Its load posts onRewardedVideoAdLoaded on the main thread (the failed event for
 * an empty ad unit id) and isLoaded then says so; its show posts opened, started, completed,
 * onRewarded, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Nothing to set up here: loads need no app id. */
    public static void initialize(Context context, String appId) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static class SharedRewardedVideoAd implements RewardedVideoAd {
        private static final int ERROR_INVALID_REQUEST = 1;
        private RewardedVideoAdListener listener;
        private volatile boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            loaded = false;
            post(() -> {
                RewardedVideoAdListener l = listener;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (l != null) l.onRewardedVideoAdFailedToLoad(ERROR_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                if (l != null) l.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            final RewardedVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            post(() -> {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                l.onRewarded(new RewardItem() {
                });
                l.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
