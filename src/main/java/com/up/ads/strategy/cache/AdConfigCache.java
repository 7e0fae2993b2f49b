/*
 * Holds SDK-wide ad settings in one lazily created instance: region, keys, versions, config URL,
 * retry and load intervals, per-ad-type last-shown times, house-ad offers and icon ads. Callers
 * fill it through setters and read it through getters; list setters keep the given list itself and
 * list getters return that same list, so changes made on either side are shared. Only lastShown is
 * a concurrent map; the other fields have no locking.
 */
package com.up.ads.strategy.cache;

import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.wrapper.icon.AdIcon;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {

    /**
     * Volatile, so the double-checked locking below never hands out a half-built instance.
     */
    private static volatile AdConfigCache instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AdConfigCache getInstance() {
        if (instance == null) {
            synchronized (AdConfigCache.class) {
                if (instance == null) {
                    instance = new AdConfigCache();
                }
            }
        }
        return instance;
    }

    private String region;
    private boolean enabled;
    private long configVersion;
    private long debugMode;
    private int retryLimit;
    private String configUrl;
    /**
     * Until setIntervals replaces it, this array holds 1000 zeros, so getIntervalAt returns 0
     * rather than the 300000 fallback.
     */
    private long[] intervals = new long[1000];
    private long loadInterval;
    private String configKey;
    private String packageName;
    private String sdkKey;
    private String sdkVersion;
    private String appId;
    private long lastFetchTime;
    /**
     * A ConcurrentHashMap, so a null ad type throws NullPointerException in both putLastShown and
     * getLastShown.
     */
    private Map<AdSizeType, Long> lastShown = new ConcurrentHashMap<>();
    private ArrayList<HouseAdOffer> pendingAdapters = new ArrayList<>();

    private ArrayList<AdIcon> icons = new ArrayList<>(); // icon ad

    /**
     * A type with no recorded entry reads as time 0.
     */
    public long getLastShown(AdSizeType type) {
        if (lastShown != null) {
            Long time = lastShown.get(type);
            if (time != null) return time;
        }
        return 0;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public void putLastShown(AdSizeType type, Long lastShown) {
        // Stores the value times 1000, so putLastShown(type, 90L) is read back as 90000; a null
        // value throws on unboxing.
        this.lastShown.put(type, lastShown * 1000);
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPendingAdapters(ArrayList<HouseAdOffer> pendingAdapters) {
        this.pendingAdapters = pendingAdapters;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIntervals(long[] intervals) {
        this.intervals = intervals;
    }

    public long getLoadInterval() {
        return loadInterval;
    }

    public void setConfigVersion(long configVersion) {
        this.configVersion = configVersion;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public ArrayList<AdIcon> getIcons() {
        return icons;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getDebugMode() {
        return debugMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setDebugMode(long debugMode) {
        this.debugMode = debugMode;
    }


    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public ArrayList<HouseAdOffer> getPendingAdapters() {
        return pendingAdapters;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * Picks the delay for a retry index, clamping only the upper end: with three entries, index 7
     * returns intervals[2]. A null or empty array gives 5*60*1000 = 300000.
     */
    public long getIntervalAt(int index) {
        if (intervals != null && intervals.length > 0) {
            return intervals[Math.min(index, intervals.length - 1)];
        }
        return 5 * 60 * 1000;
    }

    public void setLoadInterval(long loadInterval) {
        this.loadInterval = loadInterval;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setIcons(ArrayList<AdIcon> icons) {
        this.icons = icons;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The resource zip: the config's url; its md5 and size are not given, so neither is checked. */
    public String getMainUrl() {
        return configUrl;
    }

    public String getMainMd5() {
        return null;
    }

    public long getMainFileSize() {
        return 0;
    }


}
