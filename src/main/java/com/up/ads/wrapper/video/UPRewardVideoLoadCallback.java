package com.up.ads.wrapper.video;

/**
 * How a reward video load ends.
 */
public interface UPRewardVideoLoadCallback {
    /**
     * Also sent when the reward config is missing or disabled, or when the load times out.
     */
    void onLoadFailed();

    void onLoadSuccessed();
}
