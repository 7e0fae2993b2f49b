/*
 * Stand-in for Nend's reward item (net.nend.android.NendAdRewardItem), handed to onRewarded.
 */
package net.nend.android;

public class NendAdRewardItem {
}
