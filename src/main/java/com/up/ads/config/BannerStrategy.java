/*
 * Banner placement config: handled by the Parallel loader type and reporting its ad size as
 * BANNER.
 */
package com.up.ads.config;

import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.strategy.loader.StrategyFactory.StrategyType;

public class BannerStrategy extends AdStrategy {

    @Override
    public StrategyType getType() {
        return StrategyType.Parallel;
    }

    @Override
    public AdSizeType getAdType() {
        return AdSizeType.BANNER;
    }

}
