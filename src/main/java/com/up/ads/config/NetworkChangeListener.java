package com.up.ads.config;

/**
 * Receives connectivity changes: whether a network is available, and whether the app's installer
 * is the store of AdConstants.KEY_CHANNEL_CODE.
 */
public interface NetworkChangeListener {
    
    void onNetworkChanged(boolean networkAvailable, boolean channelMatched);
}
