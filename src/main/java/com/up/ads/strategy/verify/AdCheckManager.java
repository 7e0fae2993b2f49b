package com.up.ads.strategy.verify;

import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.tool.LogHelper;

/**
 * Looks over a freshly parsed config and warns about adapters that name no known network.
 */
public class AdCheckManager {
    private static final AdCheckManager instance = new AdCheckManager();

    public static AdCheckManager getInstance() {
        return instance;
    }

    /**
     * This only logs a warning for each unmatched adapter. It leaves the config unchanged.
     */
    public void check() {
        for (AdAdapterConfig config : AdsConfigManager.getInstance().getAdapters()) {
            boolean known = false;
            for (AdNetwork network : AdNetwork.values()) {
                // This uses |= and checks every network, even after a match. A null adapterName
                // never equals a name, so it always gets the warning.
                known |= network.getName().equals(config.adapterName);
            }
            if (!known) {
                LogHelper.w("ad config names an unknown network: " + config.adapterName);
            }
        }
    }
}
