/*
 * Wraps the Amazon interstitial SDK as one interstitial adapter. load validates the config,
 * registers the app key, creates a single InterstitialAd with an AmazonAdListener if there is none
 * yet, and starts a request. The listener sends load success or failure to the AdLoadCallback
 * stored by the latest load, and sends dismissal to the show listener inherited from the base
 * adapter. show acts only when isReady holds, and destroy detaches the listener and drops the ad,
 * so the next load builds a new one.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.LogHelper;

public class AmazonInterstitialAdapter extends BaseInterstitialAdapter {

    // Our ad reference
    private InterstitialAd interstitialAd;
    /**
     * Replaced by each load and read by the ad listener on every load result, so results always go
     * to the callback of the most recent load.
     */
    private AdLoadCallback callback;

    private AmazonInterstitialAdapter(Context context) {
    }

    public static AmazonInterstitialAdapter create(Context context) {
        return new AmazonInterstitialAdapter(context);
    }

    // recycle ad only
    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.AMAZON.getName();
    }

    @Override
    public boolean isReady() {
        // Readiness needs three things: an ad created by load, the SDK's own isReady, and the
        // Amazon network reported as available. It is false before any load and after destroy.
        return interstitialAd != null && interstitialAd.isReady() && AdNetworkAvailability.isAmazonAvailable();
    }

    // request ad
    @Override
    public void load(AdLoadCallback loadCallback) {
        if (config == null) {
            return;
        }
        // An empty app key ends the load without calling loadCallback, so the caller gets neither
        // a loaded nor a failed result in that case.
        if (TextUtils.isEmpty(config.appKey)) {
            LogHelper.w("AmazonInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        callback = loadCallback;
        // an important value at this point in your application's code is the Application Key.
        AdRegistration.setAppKey(config.appKey);

        // The ad is created once and reused on later loads; only destroy clears it.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            interstitialAd.setListener(new AmazonAdListener());
        }
        super.logRequest();
        interstitialAd.loadAd();
    }

    // show ad
    @Override
    public void show() {
        // showAd runs only on a ready ad, and a false return is reported as a show failure. A true
        // return reports nothing here, because this listener forwards no open event.
        if (isReady() && !interstitialAd.showAd() && listener != null) {
            listener.onShowFailed("Amazon Interstitial showAd return false");
        }
    }

    protected class AmazonAdListener implements AdListener {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (callback != null) {
                // Results are keyed by config.getKey() and ignore the Ad argument.
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            LogHelper.d("Interstitial failed callback from " + getType());
            if (callback != null) {
                callback.onFailed(config.getKey(), "AmazonInterstitialAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
            }
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
