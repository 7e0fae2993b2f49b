/*
 * Stand-in for the myTarget SDK's MyTargetView: a banner view for a slot (size 0 is 320x50,
 * 1 is 300x250). A load posts onLoad on the main thread, or onNoAd when the slot id is not
 * positive.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {
    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    /**
     * The size is ignored here; myTarget uses it for the banner's dimensions.
     */
    public void init(int slotId, int size) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean valid = slotId > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            MyTargetViewListener l = listener;
            if (l == null) return;
            if (valid) l.onLoad(this);
            else l.onNoAd("invalid slot id " + slotId, this);
        });
    }

    /** Starts showing the loaded banner: the view already stands for it. */
    public void start() {
    }

    public void destroy() {
        listener = null;
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
