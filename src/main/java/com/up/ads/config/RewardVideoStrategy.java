/*
 * Rewarded-video placement config, handled by the Parallel loader type, that adds a reward delay,
 * a rewarded flag and an auto-load setting to the base strategy.
 */
package com.up.ads.config;

import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.strategy.loader.StrategyFactory.StrategyType;

public class RewardVideoStrategy extends AdStrategy {

    /**
     * Zero until setRewardDelay is called; the value is stored as given, with no range check.
     */
    private long rewardDelay = 0;
    private boolean rewarded;
    private boolean autoLoad;

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public StrategyType getType() {
        return StrategyType.Parallel;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    @Override
    public AdSizeType getAdType() {
        return AdSizeType.REWARDVIDEO;
    }

    public void setRewardDelay(long rewardDelay) {
        this.rewardDelay = rewardDelay;
    }


    public long getRewardDelay() {
        return rewardDelay;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
