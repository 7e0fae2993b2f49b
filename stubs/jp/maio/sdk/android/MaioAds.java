/*
 * Stand-in for Maio's SDK entry (jp.maio.sdk.android.MaioAds). init posts onInitialized, then
 * onChangedCanShow(true), on the main thread (onFailed when the media id is empty); init names no
 * zone, so availability is told under the media id and canShow answers for every zone of the
 * media. show posts onOpenAd, onStartedAd, onFinishedAd (not skipped), onClosedAd, then the next
 * ad's onChangedCanShow(true) for that zone. All of them go to the one listener, the last that init
 * or setMaioAdsListener gave.
 */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MaioAds {
    /** Length of the stand-in's video, in seconds. */
    private static final int VIDEO_SECONDS = 30;

    private static MaioAdsListener listener;
    private static boolean canShow;

    public static void init(Activity activity, String mediaId, MaioAdsListener listener) {
        MaioAds.listener = listener;
        boolean refused = TextUtils.isEmpty(mediaId);
        post(() -> {
            if (refused) {
                listener.onFailed(FailNotificationReason.REFUSED, mediaId);
                return;
            }
            listener.onInitialized();
            canShow = true;
            listener.onChangedCanShow(mediaId, true);
        });
    }

    public static void setMaioAdsListener(MaioAdsListener listener) {
        MaioAds.listener = listener;
    }

    public static boolean canShow(String zoneId) {
        return canShow && !TextUtils.isEmpty(zoneId);
    }

    public static void show(String zoneId) {
        if (!canShow(zoneId)) {
            return;
        }
        canShow = false;
        post(() -> {
            listener.onOpenAd(zoneId);
            listener.onStartedAd(zoneId);
            listener.onFinishedAd(VIDEO_SECONDS, false, VIDEO_SECONDS, zoneId);
            listener.onClosedAd(zoneId);
            canShow = true;
            listener.onChangedCanShow(zoneId, true);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
