/*
 * Loads and shows a Google Mobile Ads interstitial for one configured ad unit. load builds a
 * request carrying consent and child-directed extras, creates the InterstitialAd on first use, and
 * issues the request on AdExecutor. The shared adListener then flips the loaded flag and reports
 * either to the load callback or to the display settings. isReady and show depend on that flag or
 * on the SDK's own loaded state, so show only works after a successful load and before the ad
 * opens.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.UPAdsSdk;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.core.util.AdExecutor;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {

    private InterstitialAd interstitialAd;
    /**
     * Set true only by onAdLoaded and cleared by load, close, failure and open, so it tracks one
     * loaded ad that has not yet been shown.
     */
    private boolean loaded = false;
    private AdLoadCallback loadCallback;

    /**
     * The context is ignored; the SDK objects are built from UPAdsSdk.getContext() instead.
     */
    private AdmobInterstitialAdapter(Context context) {

    }

    public static AdmobInterstitialAdapter create(Context context) {
        return new AdmobInterstitialAdapter(context);
    }

    @Override
    public void destroy() {
        // Dropping the ad makes the next load build a fresh InterstitialAd with the current ad
        // unit id.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.ADMOB.getName();
    }

    @Override
    public boolean isReady() {
        // AdExecutor decides whether to trust the SDK's isLoaded or the local loaded flag kept by
        // adListener.
        if (AdExecutor.shouldCheckIsLoaded()) {
            return interstitialAd != null && interstitialAd.isLoaded() && AdNetworkAvailability.isAdmobAvailable();
        } else {
            return interstitialAd != null && loaded && AdNetworkAvailability.isAdmobAvailable();
        }
    }

    @Override
    public void load(AdLoadCallback callback) {
        // Without a config, or with an empty ad unit id below, the method returns without invoking
        // the callback, so callers get neither success nor failure.
        if (config == null) {
            return;
        }

        if (TextUtils.isEmpty(config.adUnitId)) {
            LogHelper.w("AdmobInterstitialAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }


        // Stored before the request so that adListener can report the result of this load.
        this.loadCallback = callback;
        if (!TextUtils.isEmpty(this.config.appId)) {
            MobileAds.initialize(UPAdsSdk.getContext(), this.config.appId);
        }

        Bundle extras = new Bundle();
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            // request non-personalized ads without privacy consent
            extras.putString("npa", "1");
        }


        AdRequest.Builder builder = new AdRequest.Builder();
        // For a child user, the request carries the G content rating extra and the child-directed
        // tag in addition to any npa flag.
        if (UPAdsSdk.isChild()) {
            extras.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);


        // The ad object is reused across loads, so its ad unit id is the one present at creation;
        // a changed config.adUnitId only applies after destroy.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            interstitialAd.setAdUnitId(this.config.adUnitId);
        }

        // Cleared before requesting so that isReady reports false until this request's onAdLoaded
        // fires.
        loaded = false;



        final AdRequest adRequest =builder.build();
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is attached inside the task, just before loadAd. A throwable from
                // either call is reported to the callback as a failure rather than escaping the
                // runnable.
                try {
                    interstitialAd.setAdListener(adListener);
                    AdmobInterstitialAdapter.super.logRequest();
                    interstitialAd.loadAd(adRequest);
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onFailed(config.getKey(),
                                "AdmobInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });


    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void show() {

        if (this.isReady()) {
            interstitialAd.show();
        }

    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            super.onAdClosed();
            loaded = false;
            if (settings != null) {
                settings.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            LogHelper.d("Interstitial failed callback from " + getType());
            super.onAdFailedToLoad(i);
            loaded = false;
            if (loadCallback != null) {
                loadCallback.onFailed(config.getKey(),
                        "AdmobInterstitialAdapter failed with code: " + i);
            }
        }

        // Leaving the app is reported to the settings listener as the click event.
        @Override
        public void onAdLeftApplication() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            super.onAdLeftApplication();
            if (settings != null) {
                settings.onAdClicked();
            }
        }

        @Override
        public void onAdLoaded() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            super.onAdLoaded();
            loaded = true;
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getKey());
            }
        }

        // Opening clears loaded, so a shown ad cannot be shown again until another load succeeds.
        @Override
        public void onAdOpened() {
            LogHelper.d("Interstitial opened callback from " + getType());
            super.onAdOpened();
            loaded = false;
            if (settings != null) {
                settings.onAdOpened();
            }
        }
    };
}
