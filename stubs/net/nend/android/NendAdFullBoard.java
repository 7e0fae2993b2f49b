/*
 * Stand-in for Nend's full-board ad (net.nend.android.NendAdFullBoard): show posts onShowAd, then
 * onDismissAd, on the main thread.
 */
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoard {
    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShowAd(this);
                listener.onDismissAd(this);
            }
        });
    }
}
