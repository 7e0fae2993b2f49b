/*
 * Loads a myTarget banner for the slot parsed from placementId. Each load destroys the previous
 * MyTargetView, builds a new one, attaches the shared listener field and marks the adapter as
 * loading. The listener reads loadCallback, so results always go to the latest caller. The
 * listener also starts the view on load, clears the loading flag and forwards clicks to the base
 * class's click listener.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class VkBannerAdapter extends BaseBannerAdapter {
    private MyTargetView myTargetView;
    private BannerLoadCallback loadCallback;

    @Override
    public View getView() {
        return myTargetView;
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (config == null) {
            return;
        }
        // "0" is rejected along with an empty id because the id is used as a numeric slot.
        if (TextUtils.isEmpty(config.placementId) || config.placementId.equals("0")) {
            LogHelper.w("VkBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;

        // If parsing fails, the slot stays 0. For example, "abc" passes the check above but
        // initializes the view with slot 0.
        int slotId = 0;
        try {
            slotId = Integer.parseInt(config.placementId);
        } catch (Throwable ignored) {

        }

        // Consent is set on every load, so a change in the privacy choice applies to the next
        // request.
        boolean canCollectData = AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext());
        MyTargetPrivacy.setUserConsent(canCollectData);
        // The previous view is destroyed before a new one replaces it. Every size other than
        // RECTANGLE, including smart sizes, uses the banner format.
        if (myTargetView != null) {
            myTargetView.destroy();
        }
        if (sizeType == AdSizeType.RECTANGLE) {
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(slotId, 1);
        } else {
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(slotId, 0);
        }
        // The same listener object serves every view this adapter builds.
        myTargetView.setListener(listener);
        markLoading();
        myTargetView.load();
    }

    MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            // The view is started before the callback runs, so a view that reports loaded has
            // already been started.
            myTargetView.start();
            loadedTime = System.currentTimeMillis();
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }

        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onFailed("VkBannerAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            if (clickListener != null) {
                clickListener.onClicked();
            }
        }
    };

    /**
     * destroy clears loading and drops the view, but it keeps loadCallback and loadedTime.
     */
    @Override
    public void destroy() {
        loading = false;
        if (myTargetView != null) {
            myTargetView.destroy();
            myTargetView = null;
        }
    }
}
