/*
 * Loads an Amazon banner into one AdLayout that is created on the first load and kept for later
 * loads. Each load registers the app key, installs a fresh listener bound to that call's
 * BannerLoadCallback, marks the adapter as loading and requests an ad. The listener clears the
 * loading flag, and on success it also sets loadedTime.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.tool.LogHelper;

public class AmazonBannerAdapter extends BaseBannerAdapter {

    private AdLayout adLayout;

    public View getView() {
        return adLayout;

    }

    @Override
    public void load(final BannerLoadCallback callback) {
        if (config == null) {
            return;
        }
        // This network is keyed by appKey, not placementId; a missing key returns silently without
        // calling the callback.
        if (TextUtils.isEmpty(config.appKey)) {
            LogHelper.w("AmazonBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        AdRegistration.setAppKey(config.appKey);
        // The size is fixed when the layout is created: RECTANGLE gives 300x250 and any other type
        // gives 320x50.
        if (adLayout == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            if (sizeType == AdSizeType.RECTANGLE) {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_300x250);
            } else {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_320x50);
            }
            adLayout.setLayoutParams(layoutParams);
        }
        // No click is reported for this network, because none of these callbacks calls
        // clickListener.
        adLayout.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AmazonBannerAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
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

            }
        });
        markLoading();
        adLayout.loadAd();
    }

    /**
     * Errors from the SDK's destroy are swallowed; loadedTime is kept, so isLoaded does not
     * change.
     */
    public void destroy() {
        try {
            loading = false;
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        } catch (Throwable ignored) {

        }
    }
}
