/*
 * Loads and shows a myTarget interstitial as a rewarded video. load parses config.adId as a
 * numeric slot, sets user consent, builds a new InterstitialAd with listener and starts loading
 * it. The adLoaded flag is set on load and cleared on no-ad, display and dismiss, and together
 * with the stored ad it decides isReady. Click, open and close events go to settings, and load
 * results go to the callback saved by the last load.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class VkRewardVideoAdapter extends BaseRewardVideoAdapter {

    private InterstitialAd interstitialAd;
    /**
     * Cleared on display, so a shown ad is not reported ready again; a new load is needed.
     */
    private boolean adLoaded = false;
    private AdLoadCallback callback;
    private Context context;

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    InterstitialAd.InterstitialAdListener listener = new InterstitialAd.InterstitialAdListener() {

        public void onLoad(InterstitialAd videoAd) {
            LogHelper.d("Video loaded callback from " + getType());
            VkRewardVideoAdapter.super.markLoadSuccess();
            adLoaded = true;
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onNoAd(String s, InterstitialAd interstitialAd) {
            LogHelper.d("Video failed callback from " + getType());
            adLoaded = false;
            if (callback != null) {
                callback.onFailed(config.getKey(), "VkRewardVideoAdapter failed with message: " + s);
            }
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            LogHelper.d("Video closed callback from " + getType());
            adLoaded = false;
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void onVideoCompleted(InterstitialAd interstitialAd) {

        }

        @Override
        public void onDisplay(InterstitialAd interstitialAd) {
            LogHelper.d("Video opened callback from " + getType());
            adLoaded = false;
            if (settings != null) {
                settings.onOpened();
            }
        }
    };

    private VkRewardVideoAdapter(Context context) {
        super();
        this.context = context;
    }

    public static VkRewardVideoAdapter create(Context context) {
        return new VkRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            // The listener is detached and the reference dropped, so isReady stays false until the
            // next load.
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.VK.getName();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && adLoaded && AdNetworkAvailability.isVkAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.adId)) {
            LogHelper.w("VkRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.callback = callback;
        // A non-numeric adId is a config error, as an empty one is: no slot is requested.
        int adId = 0;
        try {
            // "12345" parses to slot 12345; "abc" is logged, and load returns without calling the
            // callback.
            adId = Integer.parseInt(config.adId);
        } catch (Throwable e) {
            LogHelper.w("VkRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        // Consent is set before the ad object is created.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));

        // Each load builds a new InterstitialAd, and the previous reference is replaced.
        interstitialAd = new InterstitialAd(adId, context);
        interstitialAd.setListener(listener);

        // Reset so that a fill from an earlier ad cannot make this new ad look ready before its
        // own onLoad.
        adLoaded = false;
        super.markLoadStart();
        interstitialAd.load();
    }

    @Override
    public void show() {
        if (isReady()) {
            // When the ad is not ready, show does nothing.
            interstitialAd.show();
        }
    }
}
