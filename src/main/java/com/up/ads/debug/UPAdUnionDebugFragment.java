package com.up.ads.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.common.AdapterFactory;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapterFactory;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The network list of a debug screen: one row per configured network (its name, the name the
 * config gives it, and its state), each with its own adapter to load and to show, whose show
 * events go to the AdEventListener. The networks the SDK knows for that ad type but the config
 * lacks follow, greyed out.
 */
public class UPAdUnionDebugFragment extends Fragment {
    /**
     * Any value other than TYPE_REWARD_VIDEO is treated as interstitial.
     */
    public static final int TYPE_INTERSTITIAL = 1;
    public static final int TYPE_REWARD_VIDEO = 2;
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_CONFIG_NAMES = "config_names";
    private static final String KEY_ADAPTERS = "adapters";

    public interface AdEventListener {
        void onAdOpened(String sdk);

        void onAdOpenFail(String sdk, String error);

        void onVideoComplete(String sdk);

        void onAdClicked(String sdk);

        void onAdClosed(String sdk);
    }

    private AdEventListener adListener;
    private LinearLayout list;
    private final Map<String, BaseAdAdapter> adapters = new HashMap<>();
    private final Map<String, String> states = new HashMap<>();

    /**
     * configNames and adapters are parallel lists: entry i of configNames belongs to network i.
     * refresh reads both by the same index, so they must be the same length.
     */
    public static UPAdUnionDebugFragment newInstance(int adType, ArrayList<String> configNames, ArrayList<String> adapters) {
        Bundle args = new Bundle();
        args.putInt(KEY_AD_TYPE, adType);
        args.putStringArrayList(KEY_CONFIG_NAMES, configNames);
        args.putStringArrayList(KEY_ADAPTERS, adapters);
        UPAdUnionDebugFragment fragment = new UPAdUnionDebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    private boolean isRewardVideo() {
        // Arguments exist only on instances made through newInstance.
        return getArguments().getInt(KEY_AD_TYPE) == TYPE_REWARD_VIDEO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(Helper.getResId(context, "layout", "ad_fragment_debug_union"), container, false);
        list = view.findViewById(Helper.getResId(context, "id", "ad_union_list"));
        refresh();
        return view;
    }

    /** Lists the networks again with their current states. */
    public void refresh() {
        // Before the view exists, or once the fragment is detached, nothing is drawn. onCreateView
        // calls refresh again once the list is there.
        if (list == null || getActivity() == null) {
            return;
        }
        // Rows are rebuilt from scratch on every refresh.
        list.removeAllViews();
        ArrayList<String> names = getArguments().getStringArrayList(KEY_ADAPTERS);
        ArrayList<String> configNames = getArguments().getStringArrayList(KEY_CONFIG_NAMES);
        for (int i = 0; i < names.size(); i++) {
            addRow(names.get(i), configNames.get(i), true);
        }
        ArrayList<String> known = isRewardVideo() ? DebugAdNetworks.getRewardVideoNetworks()
                : DebugAdNetworks.getInterstitialNetworks();
        for (String name : known) {
            // A known network that is already configured is skipped, so each network appears once.
            if (!names.contains(name)) {
                addRow(name, null, false);
            }
        }
    }

    private void addRow(final String sdk, String configName, boolean configured) {
        Context context = getActivity();
        LinearLayout row = new LinearLayout(context);
        TextView text = new TextView(context);
        // A configured network with no recorded state shows only its name.
        String state = configured ? states.get(sdk) : "not in config";
        BaseAdAdapter adapter = adapters.get(sdk);
        // A ready adapter shows "ready" whatever state was last recorded.
        if (adapter != null && adapter.isReady()) {
            state = "ready";
        }
        text.setText(sdk + (configName == null ? "" : " (" + configName + ")") + (state == null ? "" : ": " + state));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button load = new Button(context);
        load.setText("Load");
        // Networks the config lacks cannot be loaded or shown.
        load.setEnabled(configured);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(sdk);
            }
        });
        row.addView(load);
        Button show = new Button(context);
        show.setText("Show");
        show.setEnabled(configured);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(sdk);
            }
        });
        row.addView(show);
        if (!configured) {
            row.setAlpha(0.4f);
        }
        list.addView(row);
    }

    private void setState(String sdk, String state) {
        states.put(sdk, state);
        // Load and show callbacks may arrive off the main thread, so the list is redrawn on it.
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** The network's settings in the config of this ad type. */
    private AdAdapterConfig configOf(String sdk) {
        // Only configs of this screen's ad type are searched. Null when the config has no entry
        // for the network.
        AdSizeType type = isRewardVideo() ? AdSizeType.REWARDVIDEO : AdSizeType.INTERSTITIAL;
        for (AdAdapterConfig config : AdsConfigManager.getInstance().getAdapters()) {
            if (config.sizeType == type && sdk.equals(config.getNetworkName())) {
                return config;
            }
        }
        return null;
    }

    private void load(final String sdk) {
        BaseAdAdapter adapter = adapters.get(sdk);
        // One adapter is made per network and reused by later loads until onDestroy.
        if (adapter == null) {
            AdapterFactory factory = isRewardVideo() ? new RewardVideoAdapterFactory() : new InterstitialAdapterFactory();
            adapter = factory.createAdapter(getActivity(), sdk);
            if (adapter == null) {
                // The factory gives null for a network it cannot make.
                setState(sdk, "not available");
                return;
            }
            adapter.setConfig(configOf(sdk));
            adapters.put(sdk, adapter);
        }
        setState(sdk, "loading");
        final BaseAdAdapter loading = adapter;
        adapter.load(new AdLoadCallback() {
            @Override
            public void onLoaded(String key) {
                setState(sdk, "loaded");
            }

            @Override
            public void onFailed(String key, String message) {
                setState(sdk, "failed: " + message);
            }

            @Override
            public void onBidded(String key, double price, String requestId, String json) {
                // decided against the network's floor, as the loader does
                loading.setBidResult(loading.getConfig().bidWins(price));
            }
        });
    }

    private void show(final String sdk) {
        BaseAdAdapter adapter = adapters.get(sdk);
        // Showing without a loaded ad goes to the listener as an open failure and never calls
        // show.
        if (adapter == null || !adapter.isReady()) {
            if (adListener != null) {
                adListener.onAdOpenFail(sdk, "not loaded");
            }
            return;
        }
        // The same object serves as both settings and listener.
        AdSettings events = new AdSettings() {
            @Override
            public void onOpened() {
                if (adListener != null) {
                    adListener.onAdOpened(sdk);
                }
            }

            @Override
            public void onRewarded() {
                if (adListener != null) {
                    adListener.onVideoComplete(sdk);
                }
            }

            @Override
            public void onClicked() {
                if (adListener != null) {
                    adListener.onAdClicked(sdk);
                }
            }

            @Override
            public void onClosed() {
                if (adListener != null) {
                    adListener.onAdClosed(sdk);
                }
                // After closing, the row reads "shown" unless the adapter is ready again.
                setState(sdk, "shown");
            }

            @Override
            public void onShowFailed(String message) {
                if (adListener != null) {
                    adListener.onAdOpenFail(sdk, message);
                }
            }
        };
        adapter.setSettings(events);
        adapter.setListener(events);
        adapter.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapters end with the fragment; a later load on a new fragment makes new ones.
        for (BaseAdAdapter adapter : adapters.values()) {
            adapter.destroy();
        }
        adapters.clear();
    }
}
