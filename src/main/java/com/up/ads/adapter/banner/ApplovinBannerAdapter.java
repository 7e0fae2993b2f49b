/*
 * Loads an AppLovin banner on the AdExecutor thread, building a new AppLovinAdView on every load
 * and sizing it by sizeType. Before the view is built, the task pushes the child and consent flags
 * to the SDK's privacy settings. Load results go through the loadCallback field and clicks go to
 * the base class's click listener. Both listeners clear the loading flag, and a received ad also
 * sets loadedTime.
 */
package com.up.ads.adapter.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.core.util.AdExecutor;

public class ApplovinBannerAdapter extends BaseBannerAdapter {

    private AppLovinAdView appLovinAdView;
    private BannerLoadCallback loadCallback;

    @Override
    public View getView() {
        return appLovinAdView;
    }

    @Override
    public void load(final BannerLoadCallback callback) {
        if (config == null) {
            return;
        }

        // Kept in a field so the listeners notify the latest callback even if load is called
        // again before the posted task runs.
        this.loadCallback = callback;

        // load returns before anything is built. Any exception inside the task is swallowed, and
        // in that case the callback is never told and loading is never marked.
        AdExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = UPAdsSdk.getContext();
                    // The privacy flags are set before the SDK instance is fetched, so the
                    // instance is set up with the current consent and age state.
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(UPAdsSdk.isChild(), context);
                    AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);
                    AppLovinSdk sdk;
                    String sdkKey = config.sdkKey;
                    // An empty sdkKey falls back to the context-only instance; otherwise an
                    // instance is made for that key with default settings.
                    if (TextUtils.isEmpty(sdkKey)) {
                        sdk = AppLovinSdk.getInstance(context);
                    } else {
                        sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);
                    }
                    // If no SDK instance is returned, nothing is loaded and the callback is never
                    // called.
                    if (sdk != null) {
                        // A new view is built on every load; the previous one is destroyed first.
                        if (appLovinAdView != null) {
                            appLovinAdView.destroy();
                        }
                        if (sizeType == AdSizeType.RECTANGLE) {
                            appLovinAdView = new AppLovinAdView(sdk, AppLovinAdSize.MREC, context);
                            // The rectangle is laid out at the MREC width and height converted
                            // from dp to pixels for the screen density. For example, H dp on a
                            // density-2 screen becomes 2H px.
                            appLovinAdView.setLayoutParams(
                                    new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getWidth()),
                                            AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getHeight())));

                        } else {
                            // Every size other than RECTANGLE, including smart sizes, is a banner.
                            appLovinAdView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, context);
                            // The banner fills the parent's width, and only its height is fixed,
                            // at the banner height converted from dp to pixels.
                            appLovinAdView.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.BANNER.getHeight()))
                            );
                        }
                        if (appLovinAdView != null) {
                            appLovinAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd ad) {
                                    // The listener reads loadCallback when the event fires, not
                                    // when it was created, so a later load call redirects the
                                    // result.
                                    loadedTime = System.currentTimeMillis();
                                    loading = false;
                                    if (loadCallback != null) {
                                        loadCallback.onLoaded();
                                    }
                                }

                                @Override
                                public void failedToReceiveAd(int errorCode) {
                                    loading = false;
                                    if (loadCallback != null) {
                                        loadCallback.onFailed("ApplovinBannerAdapter failed with code: " + errorCode);
                                    }
                                }
                            });
                            appLovinAdView.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd ad) {
                                    if (clickListener != null) {
                                        clickListener.onClicked();
                                    }
                                }
                            });
                            // loading is marked only after a view exists, just before the request
                            // starts, so the 60-second timeout in isLoading counts from here.
                            markLoading();
                            appLovinAdView.loadNextAd();
                        }

                    }
                } catch (Throwable ignored) {

                }
            }
        });

    }

    /**
     * Nulling the view makes getView return null until the next load builds a new one.
     */
    @Override
    public void destroy() {
        try {
            loading = false;
            if (appLovinAdView != null) {
                appLovinAdView.destroy();
                appLovinAdView = null;
            }
        } catch (Throwable ignored) {
        }
    }
}
