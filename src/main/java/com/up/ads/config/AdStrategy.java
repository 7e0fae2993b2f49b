/*
 * Base configuration for one ad placement: its id, priority, timeout, enable flag, adapter list
 * and an optional ShowCounter that gates showing. Subclasses fix the loader type and ad size,
 * which StrategyFactory joins with the placement id to pick a shared loader.
 */
package com.up.ads.config;

import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.strategy.check.ShowCounter;
import com.up.ads.strategy.loader.StrategyFactory.StrategyType;

import java.util.ArrayList;
import java.util.List;

public abstract class AdStrategy {
    /**
     * Stays -1 until setPriority is called, so getPriority returns -1 when no priority was given.
     */
    private int priority = -1;
    private long timeout;
    private ShowCounter showCounter;
    private String placementId;
    private ArrayList<AdAdapterConfig> adapters = new ArrayList<>();
    private boolean enabled;

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setTimeout(long timeout){
        this.timeout = timeout;
    }

    public abstract StrategyType getType();

    public void setShowCounter(ShowCounter showCounter) {
        this.showCounter = showCounter;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdapters(List<AdAdapterConfig> adapters) {
        // Copies the list, so later changes to the caller's list do not reach this strategy; a
        // null list throws NullPointerException.
        this.adapters = new ArrayList<>(adapters);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Returns the internal list itself, so a caller that changes it changes the strategy.
     */
    public ArrayList<AdAdapterConfig> getAdapters() {
        return adapters;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public String getPlacementId() {
        return placementId;
    }

    public ShowCounter getShowCounter() {
        return showCounter;
    }

    public abstract AdSizeType getAdType();

    public long getTimeout() {
        return timeout;
    }


    public int getPriority() {
        return priority;
    }



}
