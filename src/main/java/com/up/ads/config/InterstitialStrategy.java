/*
 * Interstitial placement config, handled by the Parallel loader type, that adds fill and expiry
 * times, a readiness flag, and auto-load, keyword and interval settings to the base strategy.
 */
package com.up.ads.config;

import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.strategy.loader.StrategyFactory.StrategyType;

public class InterstitialStrategy extends AdStrategy {

    /**
     * startTime, expireTime and fillTimeMillis are plain stored values; nothing here compares them
     * or derives one from another.
     */
    private long startTime;
    private long expireTime;
    private long fillTimeMillis;
    private String fillTimeText;
    private boolean ready;
    private String keyword;
    private int intervalMs;
    private boolean autoLoad;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public StrategyType getType() {
        return StrategyType.Parallel;
    }

    /**
     * Stores into fillTimeMillis, which getFillTime reads back; the text form is kept apart in
     * fillTimeText and is not derived from this value.
     */
    public void setFillTime(long fillTimeMillis) {
        this.fillTimeMillis = fillTimeMillis;
    }

    public void setFillTimeText(String fillTimeText) {
        this.fillTimeText = fillTimeText;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public AdSizeType getAdType() {
        return AdSizeType.INTERSTITIAL;
    }

    public String getFillTimeText() {
        return fillTimeText;
    }

    public long getFillTime() {
        return fillTimeMillis;
    }

    public long getExpireTime() {
        return expireTime;
    }


}
