/*
 * Adapts the SDK's own InterstitialAdHolder to the interstitial adapter contract. Each load checks
 * that placement and affJson are set, builds a fresh holder, attaches an InnerAdCallback and calls
 * prepare. The callback sends onReady and onFailed to the loadCallback captured by that load call,
 * and sends click, show and close to the inherited show listener. show launches the holder with
 * the request id only when it is ready, and destroy releases the holder and drops its listener.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.interstitial.inner.InnerAdCallback;
import com.up.ads.adapter.interstitial.inner.InterstitialAdHolder;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.LogHelper;

public class InnerInterstitialAdapter extends BaseInterstitialAdapter {

    private InterstitialAdHolder holder;

    private InnerInterstitialAdapter(Context context) {
    }

    public static InnerInterstitialAdapter create(Context context) {
        return new InnerInterstitialAdapter(context);
    }

    @Override
    public void destroy() {
        // The holder is released before its listener is cleared, and the field is then nulled so
        // that isReady turns false.
        if (holder != null) {
            holder.release();
            holder.setListener(null);
            holder = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.INNER.getName();
    }

    @Override
    public boolean isReady() {
        return holder != null && holder.isReady();
    }

    @Override
    public void load(final AdLoadCallback loadCallback) {
        if (config == null) {
            return;
        }
        // Both placement and affJson must be non-empty. Otherwise the load returns with no
        // callback and leaves the current holder as it is.
        if (TextUtils.isEmpty(config.placement) || TextUtils.isEmpty(config.affJson)) {
            LogHelper.w("InnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // A new holder replaces the field on every valid load, so isReady and show always use the
        // holder from the latest load.
        holder = new InterstitialAdHolder(UPAdsSdk.getContext());
        holder.setPlacement(config.placement);
        holder.setAffJson(config.affJson);

        holder.setListener(new InnerAdCallback() {
            @Override
            public void onClick() {
                LogHelper.d("Interstitial clicked callback from " + getType());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClose() {
                LogHelper.d("Interstitial closed callback from " + getType());
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onShow() {
                LogHelper.d("Interstitial opened callback from " + getType());
                if (listener != null) {
                    listener.onOpen();
                }
            }

            @Override
            public void onReady() {
                LogHelper.d("Interstitial loaded callback from " + getType());
                if (loadCallback != null) {
                    loadCallback.onLoaded(config.getKey());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogHelper.d("Interstitial failed callback from " + getType());
                if (loadCallback != null) {
                    // Only the numeric code is passed on; for example, code 3 gives a message
                    // ending in "failed with code: 3".
                    loadCallback.onFailed(config.getKey(), "InnerInterstitialAdapter failed with code: " + errorCode);
                }
            }
        });
        super.logRequest();
        holder.prepare();
    }

    @Override
    public void show() {
        if (isReady()) {
            // Passes the base adapter's getRequestId() to launch; nothing happens if the holder is
            // missing or not ready.
            holder.launch(getRequestId());
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
