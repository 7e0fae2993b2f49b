/*
 * Supplies the debug screens with fixed lists of ad-network names, one for reward video and one
 * for interstitial, plus a fixed SDK version label. Each list call builds a new ArrayList in a set
 * order from AdNetwork.getNetworkName, so callers can change the list they get without affecting
 * later calls. The reward video debug activity shows the version label in its title.
 */
package com.up.ads.debug;

import com.up.ads.adapter.common.AdNetwork;

import java.util.ArrayList;

public class DebugAdNetworks {

    /**
     * Returns 17 names. Unlike the interstitial list, it includes ADMOB_R, AMAZON, FACEBOOK_R and
     * IRONSOURCE_R, and it has neither ADMOB_NEW nor MAIO.
     */
    protected static ArrayList<String> getRewardVideoNetworks() {
        ArrayList<String> networkNames = new ArrayList<>();
        networkNames.add(AdNetwork.ADCOLONY.getNetworkName());
        networkNames.add(AdNetwork.ADMOB.getNetworkName());
        networkNames.add(AdNetwork.ADMOB_R.getNetworkName());
        networkNames.add(AdNetwork.AMAZON.getNetworkName());
        networkNames.add(AdNetwork.APPLOVIN.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST_N.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK_R.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE_R.getNetworkName());
        networkNames.add(AdNetwork.NEND.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS_INNER.getNetworkName());
        networkNames.add(AdNetwork.UNITY.getNetworkName());
        networkNames.add(AdNetwork.VK.getNetworkName());
        networkNames.add(AdNetwork.VUNGLE.getNetworkName());
        return networkNames;
    }

    /**
     * Returns 15 names. Beyond the reward list's shared entries, it adds ADMOB_NEW and MAIO.
     */
    protected static ArrayList<String> getInterstitialNetworks() {
        ArrayList<String> networkNames = new ArrayList<>();
        networkNames.add(AdNetwork.ADCOLONY.getNetworkName());
        networkNames.add(AdNetwork.ADMOB.getNetworkName());
        networkNames.add(AdNetwork.ADMOB_NEW.getNetworkName());
        networkNames.add(AdNetwork.APPLOVIN.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST_N.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE.getNetworkName());
        networkNames.add(AdNetwork.MAIO.getNetworkName());
        networkNames.add(AdNetwork.NEND.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS_INNER.getNetworkName());
        networkNames.add(AdNetwork.UNITY.getNetworkName());
        networkNames.add(AdNetwork.VK.getNetworkName());
        networkNames.add(AdNetwork.VUNGLE.getNetworkName());

        return networkNames;
    }

    /**
     * Returns a constant; UPRewardVideoDebugActivity puts it in parentheses in its ad-type title.
     */
    protected static String getSdkVersion() {
        return "3008.4";
    }
}
