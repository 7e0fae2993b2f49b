/*
 * Adapts the maio SDK's zone-based rewarded video to the reward-video adapter interface. load
 * builds a listener tied to this adapter's zone and callback. The first load in the process
 * initializes MaioAds with that listener; later loads only report a zone that can already show.
 * Readiness comes from MaioAds.canShow for the zone, and show makes this adapter's listener the
 * SDK's before playing. Open, click, close and reward events reach settings only when their zone
 * matches this adapter's zone.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * A process-wide flag; MaioAds is set up only once. It has one listener: the first adapter's,
     * until an adapter's show makes its own the SDK's.
     */
    public static boolean initialized = false;
    private Activity activity;
    private String zoneId;
    private MaioAdsListener listener;

    /**
     * The cast holds because create passes only an Activity.
     */
    private MaioRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    public static MaioRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MaioRewardVideoAdapter(context);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return AdNetwork.MAIO.getTypeName();
    }

    @Override
    public boolean isReady() {
        // Any exception from the check counts as not ready; zoneId is null until the first load.
        try {
            // 不用检查是否初始化成功，检测的是 canShow(String zoneId)
            return MaioAds.canShow(zoneId) && AdNetworkAvailability.isMaioAvailable();
        } catch (Throwable e) {
            return false;
        }
}

    @Override
    public void load(final AdLoadCallback callback) {
        if (adConfig == null) {
            return;
        }
        // A zone of "0" is treated as missing, the same as an empty one.
        if (TextUtils.isEmpty(adConfig.zoneId) || adConfig.zoneId.equals("0")) {
            LogHelper.w("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }
        zoneId = adConfig.zoneId;
        // Each load builds a new listener that captures this call's callback; the SDK keeps the
        // listener it was last given through init or setMaioAdsListener.
        listener = new MaioAdsListener() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onChangedCanShow(String s, boolean canShow) {
                // Counts only when this adapter's own zone can show.
                if (canShow && isReady()) {
                    LogHelper.d("Video loaded callback from " + getType());
                    MaioRewardVideoAdapter.super.markLoadSuccess();
                    if (callback != null) {
                        // The loaded key is the network name plus "_" and the zone the SDK
                        // reports; for example, zone "z1" gives networkName followed by "_z1".
                        callback.onLoaded(adConfig.networkName + "_" + s);
                    }
                }
            }

            @Override
            public void onOpenAd(String s) {
                LogHelper.d("Video opened callback from " + getType());
                // Events for other zones are ignored.
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (settings != null) {
                        settings.onOpened();
                    }
                }
            }

            @Override
            public void onStartedAd(String s) {

            }

            @Override
            public void onClickedAd(String s) {
                LogHelper.d("Video clicked callback from " + getType());
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (settings != null) {
                        settings.onClicked();
                    }
                }
            }

            @Override
            public void onClosedAd(String s) {
                LogHelper.d("Video closed callback from " + getType());
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (settings != null) {
                        settings.onClosed();
                    }
                }
            }

            @Override
            public void onFinishedAd(int i, boolean b, int i1, String s) {
                // b tells a skipped video, which earns no reward.
                if (!b && !TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (settings != null) {
                        settings.onRewarded();
                    }
                }
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason, String s) {
                // Failures are reported for any zone, unlike the other events.
                LogHelper.d("Video failed callback from " + getType());
                if (callback != null) {
                    callback.onLoadFailed(adConfig.networkName + "_" + s, "MaioRewardVideoAdapter failed with message: "
                            + failNotificationReason);
                }
            }
        };
        // Later calls start no load: a zone that can show is reported loaded at once; otherwise
        // availability comes only through onChangedCanShow to the SDK's listener.
        if (initialized) {
            // MaioAds 只初始化一次
            if (isReady() && callback != null) {
                // The base load state is cleared because this call did not load the ready zone.
                super.clearLoadState();
                callback.onLoaded(adConfig.getKey());
            }
            // When the SDK is already initialized and no zone is ready, the call returns without
            // reporting anything.
            return;
        }
        // The flag is set before init, so every later load, even one before init finishes, takes
        // the branch above.
        initialized = true;
        super.markLoadStart();
        // The SDK starts with the configured mediaId and this adapter's listener, which receives
        // the first availability changes.
        MaioAds.init(activity, adConfig.mediaId, listener);
    }

    @Override
    public void show() {
        if (isReady()) {
            // So that this adapter hears its own show, also when another adapter set the SDK up.
            MaioAds.setMaioAdsListener(listener);
            MaioAds.show(zoneId);
        }
    }
}
