/*
 * Loads and shows PlayableAds interstitials. load checks for a playableAdId, builds a new
 * PlayableInterstitialAd on the SDK context with the foreign-IP flag, sets adListener and the
 * debug flag, and starts loading. adListener sends load results to loadCallback and display, click
 * and close events to listener. show passes config.cpApId to the ad just before showing it.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableInterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

/**
 * Playable插页适配器
 *
 */
public class PlayableInterstitialAdapter extends BaseInterstitialAdapter {

    private PlayableInterstitialAd playableAd;

    /**
     * The context is not kept; the ad is built on UPAdsSdk.getContext() in load.
     */
    private PlayableInterstitialAdapter(Context context) {
    }

    public static PlayableInterstitialAdapter create(Context context) {
        return new PlayableInterstitialAdapter(context);
    }

    private AdLoadCallback loadCallback;

    /**
     * loadCallback and listener are read at callback time, so events reach whichever callbacks are
     * set when they fire.
     */
    PlayableAdListener adListener = new PlayableAdListener() {
        @Override
        public void onAdLoaded() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Interstitial failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onFailed(config.getKey(),
                        "PlayableInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (listener != null) {
                listener.onOpened();
            }
        }
    };

    @Override
    public void destroy() {

        if (playableAd != null) {
            playableAd.setAdListener(null);
            playableAd.destroy();
            playableAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.PLAYABLEADS.getName();
    }

    /**
     * Relies on the ad's own isReady, so readiness after a show depends on the library's state.
     */
    @Override
    public boolean isReady() {
        return playableAd != null && playableAd.isReady() && AdNetworkAvailability.isPlayableAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {

        if (config == null) {
            return;
        }

        if (TextUtils.isEmpty(config.playableAdId)) {
            LogHelper.w("PlayableInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        loadCallback = callback;

        // A new ad is made on each valid load, and UPAdsSdk.sIsIpForeign is passed as it stands.
        playableAd = new PlayableInterstitialAd(UPAdsSdk.getContext(), config.playableAdId, UPAdsSdk.sIsIpForeign);

        playableAd.setAdListener(adListener);
        // Debug is on when the cached debug mode is above 0, for example 1, and off at 0 or below.
        playableAd.setDebug(AdConfigCache.getInstance().getDebugMode() > 0);

        logRequest();
        playableAd.load();
    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void show() {

        if (isReady()) {
            // cpApId is set on each show, so a config change between load and show is picked up.
            playableAd.setCpApId(config.cpApId);
            playableAd.show();
        }

    }
}
