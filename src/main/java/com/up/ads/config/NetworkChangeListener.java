package com.up.ads.config;

/**
 * Receives connectivity changes, with the current and previous Wi-Fi state.
 */
public interface NetworkChangeListener {
    
    void onNetworkChanged(boolean isWifi, boolean prev);
}
