/*
 * Common base for the interstitial adapters: it fixes the ad size type to INTERSTITIAL and gives
 * subclasses a request log line that is written only when SDK logging is on.
 */
package com.up.ads.adapter.interstitial.networks;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.tool.LogHelper;

public abstract class BaseInterstitialAdapter extends BaseAdAdapter {

    @Override
    public AdSizeType getAdType() {
        return AdSizeType.INTERSTITIAL;
    }

    protected void logRequest() {
        if (UPAdsSdk.isLogOpened()) {
            LogHelper.d("Interstitial request to server: " + getType());
        }
    }
}
