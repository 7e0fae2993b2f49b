/*
 * Adapts the ironSource mediation SDK for interstitials, using the Activity given to create. The
 * static initialized flag makes the SDK initialise only once for the class. Each load sets the age
 * for child users, reports success at once if the instance is already ready, and otherwise
 * registers interstitialListener and requests the instance. Load results go to the latest load's
 * callback, keyed as networkName plus "_i_" plus the instance id. Open, close, click and
 * show-failure events go to the listener held in AdSettingsHolder, which the last setListener call
 * sets.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.CAwCK;
import com.ironsource.mediationsdk.IronSource;
import com.up.ads.UPAdsSdk;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.AdRequestListener;
import com.up.ads.adapter.AdSettingsHolder;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

import unnamed.DQDsI;
import unnamed.cJzdl;

public class IronsourceInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Shared by all instances: after one adapter has initialised the SDK, later adapters skip
     * initialisation and only request their instance.
     */
    private static boolean initialized;

    /**
     * Taken from create; the SDK init and the privacy check both use it.
     */
    private Activity activity;
    /**
     * Set on each load; isReady and show both act on the instance that the latest load chose.
     */
    private String instanceId;
    private AdLoadCallback callback;

    private IronsourceInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    public static IronsourceInterstitialAdapter create(Context context) {
        // Returns null for a non-Activity context, because the constructor casts the context to
        // Activity.
        if (!(context instanceof Activity)) {
            return null;
        }
        return new IronsourceInterstitialAdapter(context);
    }

    // show callbacks are delivered through the shared holder
    @Override
    public void setListener(AdRequestListener listener) {
        // Stored in the shared holder, because the SDK listener is global and the last registered
        // adapter receives show events; the instance field tells destroy whose it is.
        this.listener = listener;
        AdSettingsHolder.setIronSourceListener(listener);
    }

    @Override
    public void destroy() {
        // Clears the shared listener only when this adapter set it.
        if (AdSettingsHolder.getIronSourceListener() == listener) {
            AdSettingsHolder.setIronSourceListener(null);
        }
    }

    @Override
    public String getType() {
        return AdNetwork.IRONSOURCE.getName();
    }

    @Override
    public boolean isReady() {
        // Combines the SDK query on this adapter's instance id with the ironSource availability
        // check.
        return IronSource.RzNUS(instanceId) && AdNetworkAvailability.isIronSourceAvailable();
    }

    @Override
    public void load(AdLoadCallback loadCallback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appKey)) {
            LogHelper.w("IronsourceInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // An empty configured instance id falls back to "0"; for example, a config without
        // instanceId loads and shows instance "0".
        if (TextUtils.isEmpty(config.instanceId)) {
            instanceId = "0";
        } else {
            instanceId = config.instanceId;
        }
        callback = loadCallback;

        // set owner age
        if (UPAdsSdk.isChild()) {
            // Runs only when UPAdsSdk reports a child user; the age is put into a CAwCK that is
            // passed to IronSource.rgDjg, and nothing is set for other users.
            CAwCK requestBuilder = new CAwCK();
            requestBuilder.rgDjg(UPAdsSdk.getAge());
            IronSource.rgDjg(requestBuilder);
        }

        // When the SDK is already initialised and the instance is ready, success is reported
        // directly and no listener registration or new request happens.
        if (initialized && isReady()) {
            if (loadCallback != null) {
                // Result key is networkName, "_i_", then the instance id, e.g. "is" and id "0"
                // give "is_i_0".
                loadCallback.onLoaded(config.networkName + "_i_" + instanceId);
            }
            return;
        }
        // The privacy-acceptance result is handed to the SDK on every load that reaches this
        // point, before init and before the request.
        IronSource.rgDjg(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));

        // Registered on every load that reaches the request, before init, so load results reach
        // this adapter's callback field.
        IronSource.rgDjg(interstitialListener);
        if (!initialized) {
            // Init uses the app key of whichever adapter loads first; later adapters never apply
            // their own app key.
            IronSource.rgDjg(activity, config.appKey, IronSource.rgDjg.INTERSTITIAL);
            initialized = true;
        }
        super.logRequest();
        // Asks the SDK for this instance id; the outcome arrives through interstitialListener.
        IronSource.TsbnF(instanceId);
    }

    @Override
    public void show() {
        if (isReady()) {
            IronSource.ncKXF(instanceId);
        }
    }

    /**
     * Each callback's instanceId parameter shadows the field, so result keys use the id that the
     * SDK reports rather than the one this adapter last loaded.
     */
    cJzdl interstitialListener = new cJzdl() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (callback != null) {
                callback.onLoaded(config.networkName + "_i_" + instanceId);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, DQDsI error) {
            if (callback != null) {
                LogHelper.d("Interstitial failed callback from " + getType());
                callback.onFailed(config.networkName + "_i_" + instanceId, "IronsourceInterstitialAdapter failed with message: " + error.VcNta());
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            LogHelper.d("Interstitial opened callback from " + getType());
            // Show-side events read the shared holder at call time, so they reach whichever
            // listener the last setListener stored, and they are dropped if destroy cleared it.
            if (AdSettingsHolder.getIronSourceListener() != null) {
                AdSettingsHolder.getIronSourceListener().onOpen();
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (AdSettingsHolder.getIronSourceListener() != null) {
                AdSettingsHolder.getIronSourceListener().onClose();
            }
        }

        // Show success is not forwarded; opening is reported through onInterstitialAdOpened
        // instead.
        @Override
        public void onInterstitialAdShowSucceeded(String instanceId) {

        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, DQDsI error) {
            LogHelper.d("Interstitial open fail callback from " + getType());
            if (AdSettingsHolder.getIronSourceListener() != null) {
                AdSettingsHolder.getIronSourceListener().onShowFailed("Ironsource Interstitial callback with " + error.VcNta());
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (AdSettingsHolder.getIronSourceListener() != null) {
                AdSettingsHolder.getIronSourceListener().onClick();
            }
        }
    };

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
