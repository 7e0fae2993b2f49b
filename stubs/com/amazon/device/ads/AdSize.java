/*
 * Stand-in for the Amazon Mobile Ads SDK's AdSize: the banner sizes an AdLayout is made with.
 */
package com.amazon.device.ads;

public final class AdSize {
    public static final AdSize SIZE_300x250 = new AdSize();
    public static final AdSize SIZE_320x50 = new AdSize();

    private AdSize() {
    }
}
