/*
 * Stand-in for Nend's full-board ad loader (net.nend.android.NendAdFullBoardLoader): loadAd posts
 * onSuccess with a board on the main thread, or onFailure when the spot id or api key is missing.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NendAdFullBoardLoader {
    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public enum FullBoardAdError {
        REFUSED
    }

    private final int spotId;
    private final String apiKey;

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd(Callback callback) {
        boolean refused = spotId <= 0 || TextUtils.isEmpty(apiKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refused) {
                callback.onFailure(FullBoardAdError.REFUSED);
            } else {
                callback.onSuccess(new NendAdFullBoard());
            }
        });
    }
}
