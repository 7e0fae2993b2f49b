/*
 * Maps a network name string to an ad adapter for the interstitial slot, built fresh in every case
 * but one, which is shared. createAdapter compares the name against each AdNetwork entry in a
 * fixed order. It returns the first match whose AdNetworkAvailability check passes. A known name
 * whose network is unavailable falls through the remaining checks and yields null. Besides classes
 * from the interstitial networks package, several names resolve to adapters from the rewardvideo2
 * package, so those adapters also serve this slot.
 */
package com.up.ads.adapter.interstitial;

import android.content.Context;

import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.interstitial.networks.AdmobInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.AmazonInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.AppLovinInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.ChartboostInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.FacebookInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.HeliumInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.InnerInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.IronsourceInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.NendInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.PlayableInterstitialAdapter;
import com.up.ads.adapter.interstitial.networks.PlayableInnerInterstitialAdapter;
import com.up.ads.adapter.rewardvideo2.AdColonyRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardAdapter;
import com.up.ads.adapter.rewardvideo2.FacebookRewardAdapter;
import com.up.ads.adapter.rewardvideo2.IronsourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.adapter.common.AdapterFactory;

public class InterstitialAdapterFactory extends AdapterFactory {

    @Override
    public BaseAdAdapter createAdapter(Context context, String type) {
        // Names are matched with equals, so the comparison is case-sensitive, and a null type
        // throws NullPointerException here before any availability check runs. The matching create
        // call may still return null. The Chartboost and Helium factories do so for a context that
        // is not an Activity, and the Helium one also does when new bidding is off.
        if (type.equals(AdNetwork.ADMOB.getName()) && AdNetworkAvailability.isAdmobAvailable()) {
            return AdmobInterstitialAdapter.create(context);
        }

        if (type.equals(AdNetwork.FACEBOOK.getName()) && AdNetworkAvailability.isFacebookAvailable()) {
            return FacebookInterstitialAdapter.create(context);
        }

        // INNER is the only name returned without an availability check.
        if (type.equals(AdNetwork.INNER.getName())) {
            return InnerInterstitialAdapter.create(context);
        }


        if (type.equals(AdNetwork.NEND.getName()) && AdNetworkAvailability.isNendAvailable()) {
            return NendInterstitialAdapter.create(context);
        }

        if (type.equals(AdNetwork.APPLOVIN.getName()) && AdNetworkAvailability.isAppLovinAvailable()) {
            return AppLovinInterstitialAdapter.create(context);
        }

        if (type.equals(AdNetwork.IRONSOURCE.getName()) && AdNetworkAvailability.isIronSourceAvailable()) {
            return IronsourceInterstitialAdapter.create(context);
        }
        if (type.equals(AdNetwork.CHARTBOOST.getName()) && AdNetworkAvailability.isChartboostAvailable()) {
            return ChartboostInterstitialAdapter.create(context);
        }

        // CHARTBOOST_N is served by the Helium adapter, whose getType reports this same name.
        if (type.equals(AdNetwork.CHARTBOOST_N.getName()) && AdNetworkAvailability.isChartboostNAvailable()) {
            return HeliumInterstitialAdapter.create(context);
        }

        if (type.equals(AdNetwork.PLAYABLEADS.getName()) && AdNetworkAvailability.isPlayableAvailable()) {
            return PlayableInterstitialAdapter.create( context);
        }

        if (type.equals(AdNetwork.PLAYABLEADS_INNER.getName()) && AdNetworkAvailability.isPlayableInnerAvailable()) {
            return PlayableInnerInterstitialAdapter.create( context);
        }

        if (type.equals(AdNetwork.AMAZON.getName()) && AdNetworkAvailability.isAmazonAvailable()) {
            return AmazonInterstitialAdapter.create(context);
        }

        // From here on, names map to adapters in the rewardvideo2 package rather than the
        // interstitial networks package.
        if (type.equals(AdNetwork.VK.getName()) && AdNetworkAvailability.isVkAvailable()) {
            return VkRewardVideoAdapter.create(context);
        }
        if (type.equals(AdNetwork.VUNGLE.getName()) && AdNetworkAvailability.isVungleAvailable()) {
            // Vungle and Facebook reward adapters are made anew; AdMob reward comes from
            // getInstance, so it may be shared with the reward-video slot.
            return VungleRewardAdapter.create(context);
        }
        if (type.equals(AdNetwork.UNITY.getName()) && AdNetworkAvailability.isUnityAvailable()) {
            return UnityRewardVideoAdapter.create( context);
        }
        if (type.equals(AdNetwork.FACEBOOK_R.getName()) && AdNetworkAvailability.isFacebookRewardAvailable()) {
            return FacebookRewardAdapter.create( context);
        }
        if (type.equals(AdNetwork.ADCOLONY.getName()) && AdNetworkAvailability.isAdColonyAvailable()) {
            return AdColonyRewardVideoAdapter.create( context);
        }
        if (type.equals(AdNetwork.MAIO.getName()) && AdNetworkAvailability.isMaioAvailable()) {
            return MaioRewardVideoAdapter.create( context);
        }
        // ADMOB_R shares the AdMob availability check with ADMOB, and IRONSOURCE_R below shares
        // the ironSource check with IRONSOURCE; each pair differs only in the name string.
        if (type.equals(AdNetwork.ADMOB_R.getName()) && AdNetworkAvailability.isAdmobAvailable()) {
            return AdmobRewardAdapter.getInstance( context);
        }
        if (type.equals(AdNetwork.IRONSOURCE_R.getName()) && AdNetworkAvailability.isIronSourceAvailable()) {
            return IronsourceRewardVideoAdapter.create( context);
        }

        // Reached for an unknown name or when the matching network's availability check fails, so
        // callers must handle null.
        return null;
    }


}
