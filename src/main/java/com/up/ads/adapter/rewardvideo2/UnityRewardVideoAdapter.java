package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.AdSettingsHolder;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * Unity Ads rewarded video; the SDK is initialized once per process, and events go to the shared
 * Unity settings because the listener is process-wide.
 */
public class UnityRewardVideoAdapter extends BaseRewardVideoAdapter {

    /**
     * Static, so later adapters skip initialize and rely on placement readiness.
     */
    private static boolean initialized = false;
    private Activity activity;
    private AdLoadCallback callback;

    IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener() {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                // The id reported is networkName plus "_" plus the placement from the SDK, e.g.
                // "key_video", not config.getKey().
                callback.onFailed(config.networkName + "_" + s, "UnityRewardVideoAdapter failed with code: " + unityAdsError.toString());
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            LogHelper.d("Video opened callback from " + getType());
            if (AdSettingsHolder.getUnitySettings() != null) {
                AdSettingsHolder.getUnitySettings().onOpened();
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            LogHelper.d("Video closed callback from " + getType());
            if (AdSettingsHolder.getUnitySettings() != null) {
                AdSettingsHolder.getUnitySettings().onClosed();
            }
        }

        @Override
        public void onUnityAdsReady(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            UnityRewardVideoAdapter.super.markLoadSuccess();
            // Only the configured placement being ready counts as this adapter's load.
            if (callback != null && isReady()) {
                callback.onLoaded(config.networkName + "_" + s);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }

        @Override
        public void onUnityAdsClick(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (AdSettingsHolder.getUnitySettings() != null) {
                AdSettingsHolder.getUnitySettings().onClicked();
            }
        }
    };

    private UnityRewardVideoAdapter(Context context) {
        super();
        this.activity = (Activity) context;
    }

    public static UnityRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) return null;
        return new UnityRewardVideoAdapter(context);
    }

    @Override
    public void setSettings(AdSettings settings) {
        // Stored globally, so the most recently set adapter receives all Unity events; kept here
        // too, so destroy clears only this adapter's own.
        this.settings = settings;
        AdSettingsHolder.setUnitySettings(settings);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {
        if (AdSettingsHolder.getUnitySettings() == settings) {
            AdSettingsHolder.setUnitySettings(null);
        }
    }

    @Override
    public String getType() {
        return AdNetwork.UNITY.getName();
    }

    @Override
    public boolean isReady() {
        // config must be set before this is called, or placementId access fails.
        return UnityAds.isReady(config.placementId) && AdNetworkAvailability.isUnityAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.adId) || TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("UnityRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.callback = callback;
        // If the placement is already ready, success is reported at once and the duration is reset
        // to -1 because nothing was requested.
        if (initialized && isReady()) {
            super.clearLoadState();
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
            return;
        }
        // Once initialized with no ready ad, load only makes this adapter the SDK's listener, and
        // the SDK's own ready callback signals the fill later.
        if (!initialized) {

            super.markLoadStart();

            //设置 GDPR 同意状态
            MetaData consent = new MetaData(activity);
            // Consent metadata is committed before initialize so the SDK starts with it.
            consent.set("gdpr.consent", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            consent.commit();

            // Set before initialize returns, so a failed initialize is not retried.
            initialized = true;

            super.markLoadStart();
            UnityAds.initialize(activity, config.adId, listener);
        } else {
            UnityAds.setListener(listener);
        }
    }

    @Override
    public void show() {
        if (isReady()) {
            UnityAds.show(activity, config.placementId);
        }
    }
}
