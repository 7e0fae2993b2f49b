/*
 * Stand-in for the AppLovin SDK's AppLovinAdClickListener: an ad clicked by the user.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
