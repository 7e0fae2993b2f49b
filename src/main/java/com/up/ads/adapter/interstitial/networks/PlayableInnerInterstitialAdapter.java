/*
 * Adapts the playable recommended-ad SDK as an interstitial. load checks the app key, stores the
 * callback and hands the real work to AdExecutor. There, loadAd initialises the SDK, creates the
 * interstitial once, attaches adListener and starts loading, and any Throwable becomes a failed
 * load. adListener sends load results to the stored callback and sends display, close and click to
 * the inherited show listener. loadAd and destroy are both synchronized on the adapter, so destroy
 * cannot clear the ad partway through loadAd.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedInterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.tool.LogHelper;

public class PlayableInnerInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Replaced by each load and read later by adListener and by the executor's error path.
     */
    private AdLoadCallback callback;
    private PlayableRecommendedInterstitialAd playableAd;

    private PlayableInnerInterstitialAdapter(Context context) {
    }

    public static PlayableInnerInterstitialAdapter create(Context context) {
        return new PlayableInnerInterstitialAdapter(context);
    }

    @Override
    public synchronized void destroy() {
        // Removing the listener before dropping the ad stops later SDK events from reaching this
        // adapter's callbacks.
        if (playableAd != null) {
            playableAd.setAdListener(null);
            playableAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.PLAYABLEADS_INNER.getName();
    }

    @Override
    public boolean isReady() {
        return playableAd != null && playableAd.isReady() && AdNetworkAvailability.isPlayableAvailable();
    }

    @Override
    public void load(final AdLoadCallback loadCallback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appKey)) {
            LogHelper.w("PlayableInnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        callback = loadCallback;
        // The SDK work runs through AdExecutor, so load returns before init or the request happen,
        // and results arrive asynchronously.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadAd();
                } catch (Throwable e) {
                    // Copied to a local so that the null check and the call use the same
                    // reference, even if a later load changes the field meanwhile.
                    AdLoadCallback temp = callback;
                    if (temp != null) {
                        temp.onFailed(config.getKey(), "PlayableInnerInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private synchronized void loadAd() {
        // Init runs on every load, with the app key and UPAdsSdk.sIsIpForeign.
        PlayableRecommendedAd.init(UPAdsSdk.getContext(), config.appKey, UPAdsSdk.sIsIpForeign);
        // The ad object is reused across loads until destroy nulls it. The listener is attached
        // again each time, because destroy removes it.
        if(playableAd == null) {
            playableAd = PlayableRecommendedAd.newIlAd();
        }
        playableAd.setAdListener(adListener);
        super.logRequest();
        playableAd.load();
    }

    @Override
    public void show() {
        if (isReady()) {
            playableAd.show();
        }
    }

    PlayableAdListener adListener = new PlayableAdListener() {

        @Override
        public void onAdLoaded() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Interstitial failed callback from " + getType());
            if (callback != null) {
                // The SDK callback carries no reason, so the message names only the adapter.
                callback.onFailed(config.getKey(), "PlayableInnerInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (listener != null) {
                listener.onOpen();
            }
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (listener != null) {
                listener.onClick();
            }
        }
    };


    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
