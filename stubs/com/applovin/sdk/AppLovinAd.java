/*
 * Stand-in for the AppLovin SDK's AppLovinAd: a loaded ad, tied to the zone it was loaded for
 * (null when it was loaded without one).
 */
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
