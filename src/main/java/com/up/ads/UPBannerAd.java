package com.up.ads;

/**
 * The app's banner handle. Banners are shown for the game through UPGameEasyBannerWrapper, which
 * owns their views; the app only ever destroys this handle, and it holds nothing to free.
 */
public class UPBannerAd {
    /**
     * Does nothing, so calling it more than once has no effect.
     */
    public void destroy() {
    }
}
