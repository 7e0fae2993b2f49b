/*
 * Stand-in for Maio's failure reasons (jp.maio.sdk.android.FailNotificationReason), handed to
 * MaioAdsListener.onFailed.
 */
package jp.maio.sdk.android;

public enum FailNotificationReason {
    REFUSED
}
