/*
 * Stand-in for the Playable ad SDK's rewarded ad (com.sw.playablead.app.PlayableRewardAd): one per
 * placement; load and show behave as PlayableAd says.
 */
package com.sw.playablead.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlayableRewardAd extends PlayableAd {
    private static final Map<String, PlayableRewardAd> instances = new HashMap<>();

    private PlayableRewardAd(String placementId) {
        super(placementId);
    }

    public static synchronized PlayableRewardAd getInstance(Context context, String placementId, boolean foreign) {
        PlayableRewardAd ad = instances.get(placementId);
        if (ad == null) {
            ad = new PlayableRewardAd(placementId);
            instances.put(placementId, ad);
        }
        return ad;
    }

    public void setAdListener(PlayableRewardListener listener) {
        listen(listener);
    }

    public void setDebug(boolean debug) {
        debug(debug);
    }

    public void destroy() {
        release();
    }
}
