package com.up.ads.strategy.check;

import com.up.ads.config.AdStrategy;

/**
 * Static helpers that apply a strategy's ShowCounter; they do nothing without one.
 */
public class ShowLimiter {

    /**
     * A strategy with no counter is never limited. Note that canShow may change the counter's
     * state.
     */
    public static boolean canLoad(AdStrategy strategy) {
        ShowCounter counter = strategy.getShowCounter();
        if (counter == null) {
            return true;
        }
        return counter.canShow();
    }

    /** Whether the strategy's delay and daily cap allow a show now; asking uses up no skip. */
    public static boolean allowsShowNow(AdStrategy strategy) {
        ShowCounter counter = strategy.getShowCounter();
        return counter == null || counter.allowsShowNow();
    }

    public static void recordShow(AdStrategy strategy) {
        ShowCounter counter = strategy.getShowCounter();
        if (counter != null) {
            counter.recordShown();
        }
    }
}
