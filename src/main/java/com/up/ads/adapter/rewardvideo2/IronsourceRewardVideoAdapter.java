/*
 * Adapts the IronSource rewarded video SDK, which is initialized once and serves all instances
 * through one listener, to the reward-video adapter interface. load checks the app key, picks the
 * instance id and sets a child segment when needed. It then does one of three things: reports a
 * video that is already ready, runs the one-time SDK setup with this adapter's videoListener, or
 * only registers that listener again. Availability changes drive load success and failure through
 * the stored load callback. Show events go to the settings kept in AdSettingsHolder, which belong
 * to whichever adapter set them last.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.AdSettingsHolder;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

import unnamed.DQDsI;
import unnamed.SUNvk;
import unnamed.gslow;

public class IronsourceRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * A static flag shared by every instance, so the SDK init is done only once; a later instance's
     * load makes its own listener the SDK's.
     */
    private static boolean initialized = false;
    /**
     * Set on each load to the configured instanceId, or to "0" when that is empty; isReady and
     * show both use it.
     */
    private String instanceId;
    /**
     * True only from the one-time setup until the first availability change. Only in that window
     * does a canShow of false count as a load failure.
     */
    private boolean loading = false;
    private Activity activity;
    private AdLoadCallback loadCallback;

    /**
     * The cast is not checked here; create is the variant that returns null for a non-Activity
     * context.
     */
    public IronsourceRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    public static IronsourceRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new IronsourceRewardVideoAdapter(context);
    }

    /**
     * Settings go to a shared holder because the SDK's one listener serves every instance; they are
     * kept here too, so destroy clears only this adapter's own.
     */
    @Override
    public void setSettings(AdSettings settings) {
        this.settings = settings;
        AdSettingsHolder.setIronSourceSettings(settings);
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {
        if (AdSettingsHolder.getIronSourceSettings() == settings) {
            AdSettingsHolder.setIronSourceSettings(null);
        }
    }

    @Override
    public String getType() {
        return AdNetwork.IRONSOURCE.getTypeName();
    }

    @Override
    public boolean isReady() {
        // False whenever the network is reported unavailable. The other condition is asked of the
        // SDK with instanceId, which stays null until load sets it.
        return IronSource.YxSVj(instanceId) && AdNetworkAvailability.isIronSourceAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (adConfig == null) {
            return;
        }

        if (TextUtils.isEmpty(adConfig.appKey)) {
            LogHelper.w("IronsourceRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        if (TextUtils.isEmpty(adConfig.instanceId)) {
            instanceId = "0";
        } else {
            instanceId = adConfig.instanceId;
        }
        this.loadCallback = callback;

        // For child users, a segment given the age from UPAdsSdk.getAge is passed to the SDK
        // before the setup calls.
        if (UPAdsSdk.isChild()) {
            IronSourceSegment segment = new IronSourceSegment();
            segment.rgDjg(UPAdsSdk.getAge());
            IronSource.setSegment(segment);
        }

        // After the first init, a load that finds nothing ready makes this adapter the SDK's
        // listener and waits for an availability change.
        if (initialized && isReady()) {
            super.clearLoadState();
            if (callback != null) {
                // The key here is the type, "_" and the instance id, while availability callbacks
                // use "_r_". For example, instance "0" gives a key ending in "_0" here and "_r_0"
                // there.
                callback.onLoaded(AdNetwork.IRONSOURCE.getTypeName() + "_" + instanceId);
            }

        } else if (!initialized) {
            // loading and the load start are set before the setup calls, so the first availability
            // change is taken as this load's result.
            loading = true;
            super.markLoadStart();
            // The privacy acceptance, the listener, and then the Activity with the app key and
            // rewarded-video unit are passed in that order. initialized is set right after,
            // without waiting for any result.
            IronSource.rgDjg(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            IronSource.rgDjg(videoListener);
            IronSource.rgDjg(activity, adConfig.appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            initialized = true;
        } else {
            IronSource.rgDjg(videoListener);
        }
    }

    @Override
    public void show() {
        if (isReady()) {
            IronSource.VcNta(instanceId);
        }
    }

    SUNvk videoListener = new SUNvk() {
        @Override
        public void onRewardedVideoAvailabilityChanged(String instanceId, boolean canShow) {
            // Any canShow of true reports a load, even when no load is pending. The key uses the
            // instanceId from the callback, not the field.
            if (canShow) {
                LogHelper.d("Video loaded callback from " + getType());
                loading = false;

                IronsourceRewardVideoAdapter.super.markLoadSuccess();
                if (loadCallback != null) {
                    loadCallback.onLoaded(AdNetwork.IRONSOURCE.getTypeName() + "_r_" + instanceId);
                }
            }

            // A canShow of false counts as a failure only while the first load is pending; after
            // that it is ignored.
            if (loading && !canShow) {
                LogHelper.d("Video failed callback from " + getType());
                loading = false;
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(AdNetwork.IRONSOURCE.getTypeName() + "_r_" + instanceId,
                            "IronsourceRewardVideoAdapter failed ");
                }
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            LogHelper.d("Video opened callback from " + getType());
            // Events go to the holder's settings, which belong to whichever adapter called
            // setSettings last, not necessarily this one.
            if (AdSettingsHolder.getIronSourceSettings() != null) {
                AdSettingsHolder.getIronSourceSettings().onOpened();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            LogHelper.d("Video closed callback from " + getType());
            if (AdSettingsHolder.getIronSourceSettings() != null) {
                AdSettingsHolder.getIronSourceSettings().onClosed();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId,
                                                DQDsI ironSourceError) {
            LogHelper.d("Video open fail callback from " + getType());
            if (AdSettingsHolder.getIronSourceSettings() != null) {
                AdSettingsHolder.getIronSourceSettings().onShowFailed("Ironsource Video callback with " + ironSourceError.VcNta());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId, gslow placement) {
            LogHelper.d("Video clicked callback from " + getType());
            if (AdSettingsHolder.getIronSourceSettings() != null) {
                AdSettingsHolder.getIronSourceSettings().onClicked();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId, gslow placement) {
        }
    };

}
