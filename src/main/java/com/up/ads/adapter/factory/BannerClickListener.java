package com.up.ads.adapter.factory;

/**
 * Hears a click on a banner.
 */
public interface BannerClickListener {
    /**
     * Takes no arguments, so the listener must know which banner it was set on.
     */
    void onClicked();
}
