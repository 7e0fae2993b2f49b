package com.up.ads.unity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up.ads.strings.AdConstants;
import com.up.ads.tool.Helper;
import com.up.ads.wrapper.icon.IconAdWrapper;
import com.up.ads.wrapper.icon.UPIconAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Icon ads for the plugin: each id gets a box over the game Activity at the rect the game gives,
 * an IconAdWrapper that loads an icon into it, and its events sent back through the plugin
 * callback. View work runs on the main thread, whatever thread the game calls from.
 */
public class IconAdManager {
    /**
     * The instance is created lazily under the class lock. Activity and listener are set later,
     * and show does nothing until the activity is set.
     */
    private static IconAdManager instance;
    private Activity activity;
    private PolyProxyCallback pluginListener;
    /**
     * Only the main thread reads or changes this map, because show, remove and the load callback's
     * follow-up all run there, so it needs no lock.
     */
    private final Map<String, IconAd> icons = new HashMap<>();

    private static class IconAd {
        FrameLayout container;
        IconAdWrapper wrapper;
    }

    public static synchronized IconAdManager getInstance() {
        if (instance == null) {
            instance = new IconAdManager();
        }
        return instance;
    }

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setPluginListener(PolyProxyCallback pluginListener) {
        this.pluginListener = pluginListener;
    }

    /**
     * The rect runs from (x, y) to (x1, y1) in the game's screen coordinates, which are width wide,
     * and is scaled to the device's pixels; with width 0 the coordinates are pixels already.
     */
    protected void show(final int x, final int y, final int x1, final int y1, final int width, final String id) {
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                // An id that is already showing is torn down first, so one id never has two boxes.
                removeNow(id);
                // For example, a game 1080 wide on a 720-pixel screen gives a ratio of 0.667, so x
                // = 300 becomes a 200-pixel left margin.
                final float ratio = width > 0 ? (float) activity.getResources().getDisplayMetrics().widthPixels / width : 1f;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        Math.round((x1 - x) * ratio), Math.round((y1 - y) * ratio), Gravity.TOP | Gravity.LEFT);
                params.leftMargin = Math.round(x * ratio);
                params.topMargin = Math.round(y * ratio);
                final IconAd icon = new IconAd();
                icon.container = new FrameLayout(activity);
                // The box starts hidden, so nothing shows before a load.
                icon.container.setVisibility(View.GONE);
                activity.addContentView(icon.container, params);
                icon.wrapper = new IconAdWrapper(activity);
                icon.wrapper.setUpIconAdListener(new UPIconAdListener() {
                    @Override
                    public void onLoadSuccessed() {
                        send(AdConstants.ICON_LOAD_SUCCESS_EVENT, id);
                        // The load callback may arrive on any thread, so showing is posted to the
                        // main thread. The identity check skips a load whose box has since been
                        // removed or replaced by a later show of the same id.
                        Helper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (icons.get(id) == icon) {
                                    // ratio is passed along so that the icon scales the same way
                                    // as its box.
                                    icon.wrapper.showIconAd(icon.container, ratio);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                        send(AdConstants.ICON_LOAD_FAILED_EVENT, id);
                    }

                    @Override
                    public void onClicked() {
                        send(AdConstants.ICON_CLICKED_EVENT, id);
                    }

                    @Override
                    public void onDisplayed() {
                        send(AdConstants.ICON_DISPLAYED_EVENT, id);
                    }
                });
                // The icon is registered before loading, so a success that arrives at once still
                // finds it in the map.
                icons.put(id, icon);
                icon.wrapper.loadIconAd();
            }
        });
    }

    private void send(String event, String id) {
        if (pluginListener != null) {
            // Every event carries an empty message and puts the icon id last.
            pluginListener.invokeCallback(event, "", id);
        }
    }

    /**
     * This may be called from any thread, and the removal itself runs on the main thread.
     */
    protected void remove(final String id) {
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeNow(id);
            }
        });
    }

    private void removeNow(String id) {
        IconAd icon = icons.remove(id);
        if (icon != null) {
            // The wrapper is told first, and then the box leaves its parent. Removing an id that
            // isn't shown does nothing.
            icon.wrapper.removeIconAd(icon.container);
            ViewGroup parent = (ViewGroup) icon.container.getParent();
            if (parent != null) {
                parent.removeView(icon.container);
            }
        }
    }
}
