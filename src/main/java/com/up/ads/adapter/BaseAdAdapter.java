package com.up.ads.adapter;

import com.up.ads.AdAdapter;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.tool.utils.StringUtils;

import java.util.UUID;

/**
 * Shared base for ad adapters. It holds the config, priority, load time and a per-request id.
 */
public abstract class BaseAdAdapter implements AdAdapter {
    protected AdAdapterConfig config;
    /** The same config, under the name some adapters use. */
    protected AdAdapterConfig adConfig;
    private String requestId;
    protected int priority;
    protected long loadTime;

    protected AdSettings settings;
    protected AdRequestListener listener;

    public AdAdapterConfig getConfig() {
        return config;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setConfig(AdAdapterConfig config) {
        this.config = config;
        this.adConfig = config;
    }

    public void setListener(AdRequestListener listener) {
        this.listener = listener;
    }

    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    public void setBidResult(boolean won) {

    }

    public int getPriority() {
        return priority;
    }

    /**
     * A loadTime of 0 means the ad was never loaded.
     */
    public boolean isCacheValid() {
        if (loadTime == 0) {
            return false;
        }
        // The lifetime is the config's cache time of this ad type. For example, with 3600 s an ad
        // loaded an hour or more ago is stale even if isReady().
        return System.currentTimeMillis() - loadTime < AdConfigCache.getInstance().getLastShown(getAdType()) && isReady();
    }

    public void generateRequestId() {
        // Each call replaces the previous id with an MD5 of a fresh random UUID.
        requestId = StringUtils.getMd5Value(UUID.randomUUID().toString());
    }

    public String getRequestId() {
        return requestId;
    }

    /** The network and placement, for statistics. */
    public String getStatsInfo() {
        return getType() + "_" + (config == null ? "" : config.placementId);
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }
}
