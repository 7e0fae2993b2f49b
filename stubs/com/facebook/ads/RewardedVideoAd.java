/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd (see FullScreenAd): a show posts
 * onLoggingImpression, onRewardedVideoCompleted, then onRewardedVideoClosed.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void played(RewardedVideoAdListener l) {
        l.onLoggingImpression(this);
        l.onRewardedVideoCompleted();
        l.onRewardedVideoClosed();
    }
}
