/*
 * Stand-in for Unity's engine player (com.unity3d.player.UnityPlayer), which is not rebuilt here.
 * It is a plain view that the host Activity shows, takes the lifecycle calls, and writes each
 * message meant for the game's C# side to the log under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only writes to the log here; Unity's UnitySendMessage calls the named method on the named
     * GameObject in the game.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }

    public void pause() { Log.d(TAG, "pause"); }

    public void resume() { Log.d(TAG, "resume"); }

    public void start() { Log.d(TAG, "start"); }

    public void stop() { Log.d(TAG, "stop"); }

    public void destroy() { Log.d(TAG, "destroy"); }

    public void lowMemory() { Log.d(TAG, "lowMemory"); }

    public void configurationChanged(Configuration config) { Log.d(TAG, "configurationChanged " + config); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
