/*
 * Loads and shows an ad from the inner playable network. The SDK work runs on AdExecutor: each
 * load marks its start, initializes the SDK with the placement id and the foreign IP flag, and
 * creates the ad once. It then sets the listener and starts loading. The listener sends load
 * results to the stored AdLoadCallback and display events to settings. destroy detaches the
 * listener and drops the ad, so the next load creates a fresh one.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

/**
 * Rewarded adapter for the inner playable network. Each create call returns a new adapter,
 * and the context is not used.
 */
public class PlayableInnerRewardAdapter extends BaseRewardVideoAdapter {
    /**
     * Created on the first load through newRdAd and reused until destroy.
     */
    private PlayableRecommendedRewardAd rewardedAd;
    private AdLoadCallback callback;


    public static PlayableInnerRewardAdapter create(Context context) {
        return new PlayableInnerRewardAdapter();
    }

    @Override
    public String getType() {
        return AdNetwork.PLAYABLEADS_INNER.getName();
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady() && AdNetworkAvailability.isPlayableInnerAvailable();
    }


    @Override
    public void load(AdLoadCallback callback) {
        // A missing config or an empty placement id returns without calling the callback.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("PlayableInnerAdsRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        // Each call replaces the callback, so a load still in flight reports to the latest caller.
        this.callback = callback;
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The load start is marked inside the try, so any throw from init or load
                    // becomes a failure that carries the throwable's message.
                    PlayableInnerRewardAdapter.super.markLoadStart();
                    loadRewardedAd();
                } catch (Throwable t) {
                    if (PlayableInnerRewardAdapter.this.callback != null) {
                        PlayableInnerRewardAdapter.this.callback.onLoadFailed(config.getKey(), "PlayableInnerAdsRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });

    }

    private void loadRewardedAd() {
        // The SDK init runs on every load, not only the first.
        PlayableRecommendedAd.init(UPAdsSdk.getContext(), config.placementId, UPAdsSdk.sIsIpForeign);
        if (rewardedAd == null) {
            rewardedAd = PlayableRecommendedAd.newRdAd();
        }
        rewardedAd.setAdListener(listener);
        rewardedAd.load();
    }

    @Override
    public void show() {
        try {
            // Any error from the SDK during show is reported to settings as a failed show.
            if (isReady()){
                rewardedAd.show();
            }
        } catch (Throwable e) {
            if (settings != null) {
                settings.onShowFailed("PlayableInnerAdsRewardAdapter show failed with throwable: " + e.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        // No SDK destroy call is made; only the listener and the reference are dropped.
        if (rewardedAd != null) {
            rewardedAd.setAdListener(null);
            rewardedAd = null;
        }

    }

    PlayableRewardListener listener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            PlayableInnerRewardAdapter.super.markLoadSuccess();
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Video opened callback from " + getType());
            if (settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void onAdReward() {
            LogHelper.d("Video rewarded callback from " + getType());
            if (settings != null) {
                settings.onRewarded();
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                // The SDK gives no reason, so the failure message is fixed.
                callback.onLoadFailed(config.getKey(), "PlayableInnerAdsRewardAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void onAdNoReward(String s) {
        }
    };

}
