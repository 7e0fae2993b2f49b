/*
 * Maps a network name from the config to a new banner adapter and returns a fresh instance on each
 * call. A name matches only when AdNetworkAvailability reports that network's SDK as present.
 * adType must not be null, because equals is called on it.
 */
package com.up.ads.adapter.factory;

import android.content.Context;

import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.adapter.banner.AdmobBannerAdapter;
import com.up.ads.adapter.banner.AmazonBannerAdapter;
import com.up.ads.adapter.banner.ApplovinBannerAdapter;
import com.up.ads.adapter.banner.BaseBannerAdapter;
import com.up.ads.adapter.banner.FacebookBannerAdapter;
import com.up.ads.adapter.banner.VkBannerAdapter;
import com.up.ads.adapter.common.AdNetwork;

public class BannerAdapterFactory {

    public static BaseBannerAdapter createAdapter(Context context, String adType) {
        if (adType.equals(AdNetwork.ADMOB.getName()) && AdNetworkAvailability.isAdmobAvailable()) {
            return new AdmobBannerAdapter();
        } else if (adType.equals(AdNetwork.FACEBOOK.getName()) && AdNetworkAvailability.isFacebookAvailable()) {
            return new FacebookBannerAdapter();
        } else if (adType.equals(AdNetwork.VK.getName()) && AdNetworkAvailability.isVkAvailable()) {
            return new VkBannerAdapter();
        } else if (adType.equals(AdNetwork.APPLOVIN.getName()) && AdNetworkAvailability.isAppLovinAvailable()) {
            return new ApplovinBannerAdapter();
        } else if (adType.equals(AdNetwork.AMAZON.getName()) && AdNetworkAvailability.isAmazonAvailable()) {
            return new AmazonBannerAdapter();
        }

        // Unknown names, and known networks whose SDK is unavailable, both end here, so callers
        // must handle null.
        return null;
    }
}
