/*
 * Loads an AdMob banner into a single AdView that is built on the first load and reused
 * afterwards. load builds a request that carries the privacy and child settings, marks the adapter
 * as loading and starts the request. The listener then clears the loading flag, sets loadedTime on
 * success, reports the result to the caller's BannerLoadCallback and reports clicks to the base
 * class's click listener.
 */
package com.up.ads.adapter.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class AdmobBannerAdapter extends BaseBannerAdapter {
    private AdView adView;

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void load(final BannerLoadCallback callback) {
        // A null config or an empty placement ends the call without telling the callback, so the
        // caller gets neither onLoaded nor onFailed.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("AdmobBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // The SDK is initialized with the app id only when one is configured; otherwise loading
        // relies on whatever initialization already happened.
        if (!TextUtils.isEmpty(config.appId)) {
            MobileAds.initialize(UPAdsSdk.getContext(), config.appId);
        }
        Bundle extras = new Bundle();
        // The "npa" extra asks AdMob for non-personalized ads, and it is sent whenever the user
        // has not accepted the privacy terms.
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            extras.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if (UPAdsSdk.isChild()) {
            extras.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();
        // The size is chosen only when the view is created, so calling setSizeType after the first
        // load does not resize it.
        if (adView == null) {
            adView = new AdView(UPAdsSdk.getContext());
            adView.setAdUnitId(config.placementId);
            if (sizeType == AdSizeType.RECTANGLE) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else if (sizeType == AdSizeType.BANNER) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        }
        // The listener is replaced on every load, so only the callback of the latest load call is
        // notified.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AdmobBannerAdapter failed with code: " + i);
                }
            }

            // Leaving the app is the only signal counted as a click here.
            @Override
            public void onAdLeftApplication() {

                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }

            @Override
            public void onAdLoaded() {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
        markLoading();
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        // destroy clears loading but not loadedTime, so isLoaded stays true after destruction, and
        // any error from the SDK is swallowed.
        try {
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable ignored) {

        }
    }
}
