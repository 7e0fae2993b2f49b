package com.up.ads.adapter.factory;

/**
 * How a banner's load ends.
 */
public interface BannerLoadCallback {
    void onLoaded();

    /**
     * Unlike AdLoadCallback, no adapter key comes with the message.
     */
    void onFailed(String message);
}
