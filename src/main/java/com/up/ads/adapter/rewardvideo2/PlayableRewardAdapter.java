/*
 * Loads and shows an ad from the playable network. Each load fetches the SDK ad for the stored
 * context, placement id and foreign IP flag, attaches the listener and sets debug mode. It then
 * marks the load start and begins loading, all on the calling thread. The listener sends load
 * results to the AdLoadCallback and display events to settings. show acts only when ready and
 * turns throws into show failures. destroy detaches the listener, destroys the SDK ad and nulls
 * it.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

/**
 * Rewarded adapter for the playable network. It is created anew on each create call and keeps
 * the given context for fetching the SDK ad.
 */
public class PlayableRewardAdapter extends BaseRewardVideoAdapter {
    /**
     * The context passed at creation, used for each getInstance call in load.
     */
    private Context context;
    /**
     * Set again on every load from getInstance and cleared by destroy.
     */
    private PlayableRewardAd rewardAd;
    private AdLoadCallback callback;


    public static PlayableRewardAdapter create(Context context) {
        return new PlayableRewardAdapter(context);
    }

    @Override
    public String getType() {
        return AdNetwork.PLAYABLEADS.getName();
    }

    @Override
    public boolean isReady() {
        return rewardAd != null && rewardAd.isReady() && AdNetworkAvailability.isPlayableAvailable();
    }


    @Override
    public void load(AdLoadCallback callback) {
        // A missing config or an empty placement id returns without calling the callback.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("PlayableAdsRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        // The stored context is passed, unlike the inner variant, which uses the SDK's context.
        rewardAd = PlayableRewardAd.getInstance(context, config.placementId, UPAdsSdk.sIsIpForeign);
        rewardAd.setAdListener(listener);
        // Debug mode follows the config's debug setting: any value above 0 turns it on, and 0 or
        // below turns it off.
        rewardAd.setDebug(AdConfigCache.getInstance().getDebugMode() > 0L);
        // The start is marked after setup but before load, so a listener event always follows a
        // marked start.
        super.markLoadStart();
        rewardAd.load();
    }


    @Override
    public void show() {
        if (isReady()) {
            // A throw from show is reported to settings as a failed show.
            try {
                rewardAd.show();
            } catch (Throwable e) {
                if (settings != null) {
                    settings.onShowFailed("PlayableAdsRewardAdapter show failed with throwable: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (rewardAd != null) {
            // The listener is detached before the SDK destroy so no late event reaches this
            // adapter.
            rewardAd.setAdListener(null);
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    PlayableRewardListener listener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            PlayableRewardAdapter.super.markLoadSuccess();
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
                callback.onLoadFailed(config.getKey(), "PlayableAdsRewardAdapter failed ");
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


    /**
     * Private so that instances come only from create.
     */
    private PlayableRewardAdapter(Context context) {
        this.context = context;
    }


}
