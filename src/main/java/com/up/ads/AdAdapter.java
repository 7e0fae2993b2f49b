package com.up.ads;

import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.core.callback.AdLoadCallback;

/**
 * One network's interstitial or reward ad: load, ready, show, destroy.
 */
public interface AdAdapter {
    /**
     * The kind of ad this adapter serves; getType below gives the network instead.
     */
    AdSizeType getAdType();

    /** The network's name. */
    String getType();

    boolean isReady();

    void load(AdLoadCallback callback);

    void show();

    void destroy();

    void recycleForPreload();

    void restoreForPreload();
}
