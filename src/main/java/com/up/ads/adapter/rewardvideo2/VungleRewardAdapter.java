/*
 * Wraps Vungle rewarded video as a BaseRewardVideoAdapter. load copies appId and
 * placementReferenceId from the config. It then takes one of three paths: report an ad that is
 * already cached, start loadAd on an initialized SDK, or start Vungle.init once per process,
 * guarded by initStarted, and load from the init callback. Load results return through
 * loadCallback to the callback kept from the latest load. show plays the placement with
 * playCallback, which passes open, click and close to settings only for this adapter's placement.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleRewardAdapter extends BaseRewardVideoAdapter {
    /**
     * Consent message version sent with the consent status after init succeeds.
     */
    private static String consentMessageVersion = "1.0.0";
    /**
     * Static across instances. It is true from the first init request and reset only by an init
     * error, so a second Vungle.init is not started while one is pending or after success.
     */
    private static boolean initStarted = false;

    private Context context;
    private String appId;
    private String placementId;
    private AdLoadCallback adCallback;

    private VungleRewardAdapter(Context context) {
        // Keeps the application context, so the adapter holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static VungleRewardAdapter create(final Context context) {
        return new VungleRewardAdapter(context);
    }

    /**
     * Starts load timing, then asks the SDK for placementId. A synchronous throw is reported as a
     * failure under config.getKey().
     */
    private void loadAd() {
        try {
            super.markLoadStart();
            Vungle.loadAd(placementId, loadCallback);
        } catch (Throwable e) {
            if (adCallback != null) {
                adCallback.onFailed(config.getKey(), "VungleRewardVideoAdapter failed, throwable: " + e);
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return AdNetwork.VUNGLE.getName();
    }

    @Override
    public boolean isReady() {
        // Relies on the SDK's own playable check for the placement set by the last load.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.placementReferenceId)) {
            LogHelper.w("VungleRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        adCallback = callback;
        appId = config.appId;
        placementId = config.placementReferenceId;
        try {
            // If the ad is already cached, success is reported at once with no new load. If the
            // SDK is initialized but has no ad, a load starts. If init is still pending from
            // another instance, this load fails at once, so a later one can load.
            if (Vungle.isInitialized() && isReady()) {
                super.clearLoadState();
                if (callback != null) {
                    callback.onLoaded(config.getKey());
                }
                return;
            } else if (Vungle.isInitialized()) {
                loadAd();
            } else if (!initStarted) {
                // Set before init starts, so other instances loading meanwhile take the pending
                // branch.
                initStarted = true;

                InitCallback initCallback = new InitCallback() {
                    @Override
                    public void onSuccess() {
                        LogHelper.d("Video inited callback from " + getType());
                        try {
                            // Consent follows the stored privacy acceptance. Errors updating it
                            // are ignored, and the load continues.
                            Vungle.updateConsentStatus(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context) ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, consentMessageVersion);
                        } catch (Throwable ignored) {
                        }
                        loadAd();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reset so a later load can retry init.
                        initStarted = false;
                        if (adCallback != null) {
                            adCallback.onFailed(config.getKey(), "VungleRewardVideoAdapter init failed, throwable: " + throwable);
                        }
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                        // Uses clearLoadState rather than markLoadSuccess, as the cached-ad fast
                        // path in load does.
                        VungleRewardAdapter.super.clearLoadState();
                        if (adCallback != null) {
                            // Auto-cached ads are reported as networkName + "_" + the placement the SDK
                            // names, which may differ from this adapter's placement.
                            adCallback.onLoaded(config.networkName + "_" + placementId);
                        }
                    }
                };

                Vungle.init(appId, context.getApplicationContext(), initCallback);
            } else if (callback != null) {
                callback.onFailed(config.getKey(), "VungleRewardVideoAdapter init still pending");
            }
        } catch (Throwable e) {
            if (adCallback != null) {
                adCallback.onFailed(config.getKey(), "VungleRewardVideoAdapter init exception: " + e);
            }
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }


    /**
     * Shared by every loadAd call. Ids are networkName + "_" + the placement the SDK reports, e.g.
     * "v1_REWARD".
     */
    LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            LogHelper.d("Video loaded callback from " + getType());
            VungleRewardAdapter.super.markLoadSuccess();
            if (adCallback != null) {
                adCallback.onLoaded(config.networkName + "_" + placementId);
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            LogHelper.d("Video failed callback from " + getType());
            if (adCallback != null) {
                adCallback.onFailed(config.networkName + "_" + placementId, "VungleRewardVideoAdapter failed, throwable: " + throwable);
            }
        }
    };

    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            LogHelper.d("Video opened callback from " + getType());
            // Events for other placements are ignored, so this adapter reports only its own ad.
            if (placementId.equals(VungleRewardAdapter.this.placementId) && settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isClick) {
            LogHelper.d("Video closed callback from " + getType() + ", close is " + completed + ", click is " + isClick);
            if (placementId.equals(VungleRewardAdapter.this.placementId) && settings != null) {
                // A click is reported only when the ad ends, just before onClosed.
                if (isClick) {
                    settings.onClicked();
                }

                settings.onClosed();
            }
        }


        // Play errors are not forwarded to settings.
        @Override
        public void onError(String placementId, Throwable throwable) {

        }
    };

    @Override
    public void show() {
        // When the ad is not playable, nothing happens and no failure is reported.
        if (isReady()) {
            Vungle.playAd(placementId, new AdConfig(), playCallback);
        }
    }
}
