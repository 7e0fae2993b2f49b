/*
 * Loads an Audience Network banner into one AdView that is created on the first load. A child user
 * with COPPA enabled gets no request at all. Each load installs a new listener, marks the adapter
 * as loading and calls loadAd. The listener clears loading, sets loadedTime on success, and
 * reports clicks to the base class's click listener.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.tool.LogHelper;

public class FacebookBannerAdapter extends BaseBannerAdapter {

    private AdView adView;

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void load(final BannerLoadCallback callback) {
        // 儿童用户且开启 COPPA 限制时不请求广告
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().coppaEnabled) {
            LogHelper.cpLogW("FacebookBannerAdapter coppa is child, skip load");
            return;
        }
        // Like the COPPA skip above, a missing config or placement returns without notifying the
        // callback.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("FacebookBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // A failed SDK initialization is ignored, and the load still goes ahead.
        try {
            AudienceNetworkAds.initialize(UPAdsSdk.getContext());
        } catch (Throwable e) {
        }
        String placementId = config.placementId;
        // The size is fixed at creation: RECTANGLE uses height 250, BANNER uses height 50, and any
        // other type, such as a smart size, uses the interstitial size.
        if (adView == null) {
            if (sizeType == AdSizeType.RECTANGLE) {
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else if (sizeType == AdSizeType.BANNER) {
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.BANNER_HEIGHT_50);
            } else {
                adView = new AdView(UPAdsSdk.getContext(), placementId, AdSize.INTERSTITIAL);
            }
        }
        // Replacing the listener on each load means only the latest callback hears the result.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("FacebookBannerAdapter failed with message: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        markLoading();
        adView.loadAd();
    }

    /**
     * Unlike the other banner adapters, this destroy has no try block, so an exception from the
     * view reaches the caller.
     */
    @Override
    public void destroy() {
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
