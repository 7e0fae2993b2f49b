package com.up.ads.adapter.model;

/**
 * The kinds of ad; a kind's name starts the keys of its strategies and loaders.
 */
public enum AdSizeType {
    /**
     * Renaming a constant changes every strategy and loader key built from its name.
     */
    BANNER, RECTANGLE, INTERSTITIAL, REWARDVIDEO, ICON
}
