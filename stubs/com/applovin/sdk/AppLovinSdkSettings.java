/*
 * Stand-in for the AppLovin SDK's AppLovinSdkSettings: the settings an SDK instance is made with;
 * the callers set none.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
