package com.up.ads.adapter;

import com.up.ads.AdAdapter;
import com.up.ads.adapter.config.AdAdapterConfig;
import com.up.ads.tool.utils.StringUtils;

import java.util.UUID;

/**
 * Shared base for ad adapters. It holds the config, priority, load time and a per-request id.
 */
public abstract class BaseAdAdapter implements AdAdapter {
    protected AdAdapterConfig config;
    private String requestId;
    protected int priority;
    protected long loadTime;

    protected AdSettings settings;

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
    }

    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    public void setTestMode(boolean testMode) {

    }

    public int getPriority() {
        return priority;
    }

    /**
     * A loadTime of 0 means the ad was never loaded. A config must be set before this is called
     * with a nonzero loadTime.
     */
    public boolean isCacheValid() {
        if (loadTime == 0) {
            return false;
        }
        // For example, with cacheDuration 3600000 an ad loaded an hour or more ago is stale even
        // if isReady().
        return System.currentTimeMillis() - loadTime < config.cacheDuration && isReady();
    }

    public void generateRequestId() {
        // Each call replaces the previous id with an MD5 of a fresh random UUID.
        requestId = StringUtils.getMd5Value(UUID.randomUUID().toString());
    }

    public String getRequestId() {
        return requestId;
    }
}
