/*
 * Stand-in for Maio's listener (jp.maio.sdk.android.MaioAdsListener).
 */
package jp.maio.sdk.android;

public interface MaioAdsListener {
    void onInitialized();

    void onChangedCanShow(String zoneId, boolean canShow);

    void onOpenAd(String zoneId);

    void onStartedAd(String zoneId);

    void onClickedAd(String zoneId);

    void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId);

    void onClosedAd(String zoneId);

    void onFailed(FailNotificationReason reason, String zoneId);
}
