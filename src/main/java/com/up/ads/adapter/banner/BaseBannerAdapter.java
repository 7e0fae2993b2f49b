/*
 * Holds the state shared by the banner adapters and the timing rules around it. A subclass calls
 * markLoading just before its network request. Its SDK callbacks then clear loading and, on
 * success, set loadedTime. Callers use isLoaded and isLoading to decide whether to show or to
 * request again.
 */
package com.up.ads.adapter.banner;

import android.view.View;

import com.up.ads.adapter.factory.BannerClickListener;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;

/**
 * 横幅广告基类
 */
public abstract class BaseBannerAdapter {

    protected BannerClickListener clickListener;
    protected AdAdapterConfig config;
    protected AdSizeType sizeType = AdSizeType.BANNER;
    protected long loadedTime;
    protected long loadingTime;
    protected boolean loading;

    public abstract View getView();

    public abstract void load(BannerLoadCallback callback);

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setConfig(AdAdapterConfig config) {
        this.config = config;
    }

    public void setSizeType(AdSizeType sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * Becomes true after the first successful load and is never reset by the code shown, not even
     * by destroy.
     */
    public boolean isLoaded() {
        return loadedTime != 0;
    }


    public boolean isLoading() {
        // A load older than 60 s counts as finished. For example, markLoading at t means isLoading
        // returns false from t+60.001 s and clears the flag. Before any markLoading, loadingTime
        // is 0, so the result is false.
        if (System.currentTimeMillis() - loadingTime > 60 * 1000) {
            loading = false;
        }
        return loading;
    }

    public AdAdapterConfig getConfig() {
        return config;
    }

    public void clearLoading() {
        loading = false;
    }

    public void markLoading() {
        loadingTime = System.currentTimeMillis();
        loading = true;
    }


    public abstract void destroy();
}
