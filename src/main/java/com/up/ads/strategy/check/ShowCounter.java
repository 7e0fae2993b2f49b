/*
 * Counts and limits ad shows for one placement. The daily count lives in ShowCountStore under a
 * key built from the placement id and the current day, so it outlasts the process and starts over
 * each day; skipCount and the limits live only in memory. recordShown raises the stored count and
 * resets skips, canShow both checks and consumes skips, and the id lookups pick a placement id by
 * the ordinal of the next show.
 */
package com.up.ads.strategy.check;

import com.up.ads.UPAdsSdk;
import com.up.ads.core.util.ShowCountStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShowCounter {

    private String placementId;
    private int dayCount;
    private int dayLimit;
    private int skipCount;
    private int sessionLimit;
    private long minIntervalMs;
    private Map<String, String> primaryMap = new ConcurrentHashMap<>();
    private Map<String, String> secondaryMap = new ConcurrentHashMap<>();

    public ShowCounter(String placementId) {
        this.placementId = placementId;
    }

    private String todayKey() {
        // Day number since the epoch in UTC, so the key changes at UTC midnight: at
        // 1,700,000,000,000 ms it is 19675, giving placementId + "_shown_19675".
        long day = System.currentTimeMillis() / (1000 * 60 * 60 * 24L);
        return placementId + "_shown_" + day;
    }


    public long getMinInterval() {
        return minIntervalMs;
    }

    public void setSessionLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public void setMinInterval(long minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    public void putPrimaryId(String key, String placementId) {
        this.primaryMap.put(key, placementId);
    }

    public String getPrimaryId() {
        dayCount = ShowCountStore.getCount(UPAdsSdk.getContext(), todayKey());
        // 以当天已展示次数+1为键取对应的id，没有则返回null
        String key = "" + (dayCount + 1);
        // For example, two shows stored today look up key "3".
        return primaryMap.get(key);
    }

    public String getSecondaryId() {
        dayCount = ShowCountStore.getCount(UPAdsSdk.getContext(), todayKey());
        String key = "" + (dayCount + 1);
        return secondaryMap.get(key);
    }

    public void recordShown() {
        skipCount = 0; // 重置间隔计数
        // Adds one to today's stored count, read afresh so a count from another day or process
        // is not carried over.
        dayCount = ShowCountStore.getCount(UPAdsSdk.getContext(), todayKey()) + 1; // 增加当天展示次数
        ShowCountStore.setCount(UPAdsSdk.getContext(), todayKey(), dayCount);
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void putSecondaryId(String key, String placementId) {
        this.secondaryMap.put(key, placementId);
    }

    public boolean canShow() {
        if (System.currentTimeMillis() - UPAdsSdk.getInitTimestamp() < getMinInterval()) {
            return false;
        }
        // Skips the first sessionLimit calls after construction or the last recordShown: with
        // sessionLimit 2, calls one and two return false and call three goes on to the daily
        // check. skipCount is not reset here, so later calls pass this step until the next show.
        if (sessionLimit > 0 && skipCount < sessionLimit) {
            skipCount += 1;
            return false;
        }
        // A dayLimit of zero or less means no daily cap.
        if (dayLimit > 0) {
            dayCount = ShowCountStore.getCount(UPAdsSdk.getContext(), todayKey());
            if (dayLimit != 0 && dayCount >= dayLimit) return false;
        }
        return true;
    }

    /**
     * canShow's delay since SDK init and daily cap, without the skip count: asking uses up no skip.
     */
    public boolean allowsShowNow() {
        if (System.currentTimeMillis() - UPAdsSdk.getInitTimestamp() < getMinInterval()) {
            return false;
        }
        if (dayLimit > 0) {
            dayCount = ShowCountStore.getCount(UPAdsSdk.getContext(), todayKey());
            return dayCount < dayLimit;
        }
        return true;
    }
}
