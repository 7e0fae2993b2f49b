/*
 * Stand-in for Nend's video ad base type (net.nend.android.NendAdVideo), handed to the rewarded
 * listener's callbacks.
 */
package net.nend.android;

public abstract class NendAdVideo {
}
