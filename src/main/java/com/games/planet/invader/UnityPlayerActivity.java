/*
 * Hosts the Unity player as the whole screen and forwards activity lifecycle, input and memory
 * events to it, alongside an ad bridge and an SDK hub. onCreate restores saves before calling
 * super.onCreate, enables ad logging, and initializes the ad bridge and SDK. It then rewrites the
 * "unity" intent extra through filterUnityArg and creates the player view. Pause and destroy
 * notify the ad bridge before the player, while resume notifies it after.
 */
package com.games.planet.invader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.savegame.SavesRestoring;
import com.unity3d.player.UnityPlayer;
import com.unity3d.sdk.SdkCenter;

import unnamed.AdCallbackBridge;
import unnamed.AdLog;

public class UnityPlayerActivity extends Activity {

	// Setup activity layout
	@Override protected void onCreate(Bundle savedInstanceState) {
		// 恢复存档
		SavesRestoring.DoSmth(this);
		super.onCreate(savedInstanceState);

		// log开关
        AdLog.setEnabled(true);

		// 初始化广告平台
		AdCallbackBridge.getInstance().init(getApplicationContext());

		// The extra is rewritten before the player is constructed, so an override of
		// filterUnityArg takes effect ahead of it.
		String arg = this.filterUnityArg(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", arg);

		SdkCenter.getInstance().init(this);

		// unityPlayer stays null until here, so the other callbacks rely on onCreate having
		// completed.
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		unityPlayer.requestFocus();
	}

	/**
	 * Returns the argument unchanged, including null when the extra is absent; subclasses may
	 * override it.
	 */
	protected String filterUnityArg(String arg) {
		return arg;
	}

	/**
	 * Replaces the stored intent so later getIntent calls see the newest one; the filter is not
	 * applied again.
	 */
	@Override protected void onNewIntent(Intent intent) { setIntent(intent); }

	/**
	 * The ad bridge is released and the player destroyed before the SDK exit and super.onDestroy.
	 */
	@Override protected void onDestroy ()   { AdCallbackBridge.getInstance().release(); unityPlayer.destroy(); SdkCenter.getInstance().sdkExit(); super.onDestroy();     }
	@Override protected void onPause   ()   { AdCallbackBridge.getInstance().onPause(); super.onPause(); unityPlayer.pause();   }
	@Override protected void onResume  () {
		super.onResume();  unityPlayer.resume();
		AdCallbackBridge.getInstance().onResume();
		SdkCenter.getInstance().onEnterForeground();
	}
	@Override protected void onStart   ()   { super.onStart();   unityPlayer.start();   }
	@Override protected void onStop    ()   { super.onStop();    unityPlayer.stop();    }


	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		unityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		unityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE is injected here; other key events reach onKeyDown and onKeyUp
		// through normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return unityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return unityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return unityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)            { return unityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)    { return unityPlayer.injectEvent(event); }


    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level triggers lowMemory; other trim levels are passed to
        // super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            unityPlayer.lowMemory();
        }
    }

	/**
	 * Set in onCreate and used by every forwarding callback above.
	 */
	protected UnityPlayer unityPlayer;
}
