/*
 * Stand-in for the AppLovin SDK's AppLovinAdRewardListener: the callers pass none, so it has no
 * events here.
 */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
