/*
 * Stand-in for the Google Mobile Ads SDK's rewarded.RewardItem: the reward a RewardedAd earns.
 * The callers read nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
