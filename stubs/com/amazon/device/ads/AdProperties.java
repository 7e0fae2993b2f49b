/*
 * Stand-in for the Amazon Mobile Ads SDK's AdProperties: what a loaded ad is like. The callers
 * read nothing from it.
 */
package com.amazon.device.ads;

public class AdProperties {
    AdProperties() {
    }
}
