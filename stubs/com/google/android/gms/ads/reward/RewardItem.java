/*
 * Stand-in for the Google Mobile Ads SDK's reward.RewardItem: the reward a watched video earns.
 * The callers read nothing from it.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
