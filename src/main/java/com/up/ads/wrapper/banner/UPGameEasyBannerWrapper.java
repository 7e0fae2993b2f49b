package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up.ads.adapter.banner.BaseBannerAdapter;
import com.up.ads.adapter.factory.BannerAdapterFactory;
import com.up.ads.adapter.factory.BannerClickListener;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.config.AdTask;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.BannerStrategy;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.Helper;
import com.up.ads.unity.PolyProxyCallback;

import java.util.List;

/**
 * The game's banners: one at the top and one at the bottom of the game Activity, each in a strip
 * of its own over the game's view. A banner comes from the config's BANNER_id placement, whose
 * networks are tried in order until one loads. A strip shows while the game wants it shown and the
 * app has focus. All view work runs on the main thread, whatever thread the game calls from.
 */
public class UPGameEasyBannerWrapper {
    /**
     * TOP and BOTTOM index containers, ids, adapters and shown.
     */
    private static final int TOP = 0;
    private static final int BOTTOM = 1;

    /** Whether the app has focus: set by the game at bind, then by each focus change. */
    public static boolean isAppFocus = true;

    private static UPGameEasyBannerWrapper instance;

    private Activity gameActivity;
    private PolyProxyCallback callback;
    private int topPadding;
    private final FrameLayout[] containers = new FrameLayout[2];
    /** The placement shown, or being loaded, at each position. */
    private final String[] ids = new String[2];
    private final BaseBannerAdapter[] adapters = new BaseBannerAdapter[2];
    /** Whether the game wants each position shown. */
    private final boolean[] shown = new boolean[2];

    public static synchronized UPGameEasyBannerWrapper getInstance() {
        if (instance == null) {
            instance = new UPGameEasyBannerWrapper();
        }
        return instance;
    }

    public void setGameActivity(Activity activity) {
        this.gameActivity = activity;
    }

    public void setPolyProxyCallback(PolyProxyCallback callback) {
        this.callback = callback;
    }

    /** pos 0 is the top, 1 the bottom; another placement at that position is replaced. */
    public void showBanner(final String id, final int pos) {
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                show(id, pos);
            }
        });
    }

    private void show(final String id, final int pos) {
        // A call with no activity, no id, or a position other than 0 or 1 is dropped without
        // sending any event.
        if (gameActivity == null || id == null || (pos != TOP && pos != BOTTOM)) {
            return;
        }
        // Set before the checks below, so a banner that loads later shows at once.
        shown[pos] = true;
        // The same placement at this position, even one still loading, is not reloaded. Only its
        // visibility is updated.
        if (id.equals(ids[pos])) {
            updateVisibility(pos);
            return;
        }
        BannerStrategy strategy = AdsConfigManager.getInstance().getBannerConfig(AdSizeType.BANNER + "_" + id);
        if (strategy == null && !AdsConfigManager.getInstance().configParsed) {
            // Runs once the banners of the config are parsed.
            AdsConfigManager.getInstance().addTask(new AdTask() {
                @Override
                public void execute() {
                    // Goes back through showBanner, so the retry runs on the main thread again.
                    showBanner(id, pos);
                }
            });
            return;
        }
        if (strategy == null || !strategy.isEnabled() || strategy.getAdapters() == null) {
            send(AdConstants.BANNER_LOAD_FAILED_EVENT, "no banner config", id);
            return;
        }
        // The old banner goes first. Setting ids afterwards lets loadFrom notice a later remove or
        // replace.
        removeAt(pos);
        ids[pos] = id;
        loadFrom(strategy.getAdapters(), 0, id, pos);
    }

    private void loadFrom(final List<AdAdapterConfig> configs, final int index, final String id, final int pos) {
        if (!id.equals(ids[pos])) {
            // removed or replaced while loading
            return;
        }
        // Every network has been tried. The position is freed so the same id can be asked for
        // again.
        if (index >= configs.size()) {
            ids[pos] = null;
            send(AdConstants.BANNER_LOAD_FAILED_EVENT, "no banner filled", id);
            return;
        }
        AdAdapterConfig config = configs.get(index);
        final BaseBannerAdapter adapter = BannerAdapterFactory.createAdapter(gameActivity, config.adapterName);
        if (adapter == null) {
            // A network with no adapter is skipped at once, on the same thread.
            loadFrom(configs, index + 1, id, pos);
            return;
        }
        adapter.setConfig(config);
        adapter.setClickListener(new BannerClickListener() {
            @Override
            public void onClicked() {
                send(AdConstants.BANNER_CLICKED_EVENT, "", id);
            }
        });
        adapter.load(new BannerLoadCallback() {
            @Override
            public void onLoaded() {
                // An adapter may answer on any thread, so views are touched only on the main
                // thread.
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load for a removed or replaced placement, or one arriving after this
                        // slot is already filled, is destroyed instead of shown.
                        if (!id.equals(ids[pos]) || adapters[pos] != null) {
                            adapter.destroy();
                            return;
                        }
                        adapters[pos] = adapter;
                        FrameLayout container = container(pos);
                        container.removeAllViews();
                        container.addView(adapter.getView(), new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER_HORIZONTAL));
                        updateVisibility(pos);
                        send(AdConstants.BANNER_LOAD_SUCCESS_EVENT, "", id);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                // The failed adapter is destroyed before the next network is tried.
                adapter.destroy();
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread, where ids is written, before the next network
                        // is tried.
                        loadFrom(configs, index + 1, id, pos);
                    }
                });
            }
        });
    }

    /** The strip of a position, laid over the game's view at the top or the bottom. */
    private FrameLayout container(int pos) {
        // Created once per position, on first use. addContentView lays it over the game's view.
        if (containers[pos] == null) {
            FrameLayout container = new FrameLayout(gameActivity);
            if (pos == TOP) {
                // Only the top strip takes topPadding. A strip made later gets the latest value
                // set.
                container.setPadding(0, topPadding, 0, 0);
            }
            gameActivity.addContentView(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    pos == TOP ? Gravity.TOP : Gravity.BOTTOM));
            containers[pos] = container;
        }
        return containers[pos];
    }

    private void updateVisibility(int pos) {
        if (containers[pos] != null) {
            // Shown only while the game wants it and the app has focus. GONE frees the strip's
            // space.
            containers[pos].setVisibility(shown[pos] && isAppFocus ? View.VISIBLE : View.GONE);
        }
    }

    private void removeAt(int pos) {
        // Cleared first, so a load still running for this position sees the change and stops.
        ids[pos] = null;
        if (adapters[pos] != null) {
            adapters[pos].destroy();
            adapters[pos] = null;
        }
        if (containers[pos] != null) {
            // The strip itself stays and is reused by the next banner at this position.
            containers[pos].removeAllViews();
        }
    }

    private void send(String event, String message, String id) {
        // Events sent before a callback is bound are dropped.
        if (callback != null) {
            callback.invokeCallback(event, message, id);
        }
    }

    public void hideBanner(final int pos) {
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Another position is ignored. A hidden banner stays loaded, and a later
                // showBanner with the same id shows it again without reloading.
                if (pos == TOP || pos == BOTTOM) {
                    shown[pos] = false;
                    updateVisibility(pos);
                }
            }
        });
    }

    /** Removes the banner of that placement wherever it is. */
    public void removeBanner(final String id) {
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (int pos = TOP; pos <= BOTTOM; pos++) {
                    // One placement may sit at both positions. Both of them are removed.
                    if (id != null && id.equals(ids[pos])) {
                        removeAt(pos);
                    }
                }
            }
        });
    }

    /** Banners are hidden while the app is away, and come back with its focus. */
    public void onApplicationFocus(final boolean hasFocus) {
        // Set right away rather than on the main thread, so a show queued after this call already
        // sees the new focus.
        isAppFocus = hasFocus;
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateVisibility(TOP);
                updateVisibility(BOTTOM);
            }
        });
    }

    public void setTopBannerTopPadding(final int padding) {
        // Stored right away, so a top strip created later also gets it.
        topPadding = padding;
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (containers[TOP] != null) {
                    containers[TOP].setPadding(0, topPadding, 0, 0);
                }
            }
        });
    }
}
