/*
 * Picks the rewarded-video adapter for a network name. createAdapter runs a fixed chain of checks,
 * and each check pairs an equality test against one AdNetwork name with that network's
 * AdNetworkAvailability test. The first check that passes returns its adapter at once. A name that
 * matches no entry, or a network reported unavailable, gives null, so callers must handle a null
 * adapter.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.rewardvideo2.AdColonyRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.AppLovinRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.adapter.rewardvideo2.FacebookRewardAdapter;
import com.up.ads.adapter.rewardvideo2.HeliumRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.IronsourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.NendRewardAdapter;
import com.up.ads.adapter.rewardvideo2.PlayableInnerRewardAdapter;
import com.up.ads.adapter.rewardvideo2.PlayableRewardAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.adapter.common.AdapterFactory;
import com.up.ads.check.AdNetworkAvailability;

public class RewardVideoAdapterFactory extends AdapterFactory {
    @Override
    public BaseAdAdapter createAdapter(Context context, String type) {
        if (type.equals(AdNetwork.ADMOB_NEW.getName()) && AdNetworkAvailability.isAdmobNewAvailable()) {
            return AdmobRewardVideoAdapter.create(context);
        }

        if (type.equals(AdNetwork.VUNGLE.getName()) && AdNetworkAvailability.isVungleAvailable()) {
            return VungleRewardAdapter.create(context);
        }

        if (type.equals(AdNetwork.FACEBOOK.getName()) && AdNetworkAvailability.isFacebookAvailable()) {
            return FacebookRewardAdapter.create(context);
        }

        if (type.equals(AdNetwork.VK.getName()) && AdNetworkAvailability.isVkAvailable()) {
            return VkRewardVideoAdapter.create(context);
        }

        if (type.equals(AdNetwork.NEND.getName()) && AdNetworkAvailability.isNendAvailable()) {
            return NendRewardAdapter.create(context);
        }

        if (type.equals(AdNetwork.ADCOLONY.getName()) && AdNetworkAvailability.isAdColonyAvailable()) {
            // AdColonyRewardVideoAdapter.create itself returns null for a context that is not an
            // Activity, so a matched name can still produce null here.
            return AdColonyRewardVideoAdapter.create(context);
        }

        if (type.equals(AdNetwork.APPLOVIN.getName()) && AdNetworkAvailability.isAppLovinAvailable()) {
            return AppLovinRewardVideoAdapter.create(context);
        }
        if (type.equals(AdNetwork.UNITY.getName()) && AdNetworkAvailability.isUnityAvailable()) {
            return UnityRewardVideoAdapter.create(context);
        }
        if (type.equals(AdNetwork.MAIO.getName()) && AdNetworkAvailability.isMaioAvailable()) {
            return MaioRewardVideoAdapter.create(context);
        }
        // ADMOB and Chartboost use getInstance rather than create, so
        // repeated requests may return a shared adapter.
        if (type.equals(AdNetwork.ADMOB.getName()) && AdNetworkAvailability.isAdmobAvailable()) {
            return AdmobRewardAdapter.getInstance(context);
        }

        if (type.equals(AdNetwork.IRONSOURCE.getName()) && AdNetworkAvailability.isIronSourceAvailable()) {
            return IronsourceRewardVideoAdapter.create(context);
        }

        if (type.equals(AdNetwork.CHARTBOOST.getName()) && AdNetworkAvailability.isChartboostAvailable()) {
            return ChartboostRewardAdapter.getInstance(context);
        }
        if (type.equals(AdNetwork.CHARTBOOST_N.getName()) && AdNetworkAvailability.isChartboostNAvailable()) {
            // CHARTBOOST_N selects the Helium adapter, not ChartboostRewardAdapter. Like
            // Chartboost, it goes through getInstance rather than create.
            return HeliumRewardVideoAdapter.getInstance(context);
        }

        //Playable Ads
        if (type.equals(AdNetwork.PLAYABLEADS.getName()) && AdNetworkAvailability.isPlayableAvailable()) {
            // PLAYABLEADS and PLAYABLEADS_INNER are separate names with separate availability
            // tests, and each selects a different adapter class.
            return PlayableRewardAdapter.create(context);
        }

        //Playable Ads
        if (type.equals(AdNetwork.PLAYABLEADS_INNER.getName()) && AdNetworkAvailability.isPlayableInnerAvailable()) {
            return PlayableInnerRewardAdapter.create(context);
        }
        // Reached when no name matched, or when the matching network's availability test returned
        // false.
        return null;
    }
}
