/*
 * Stand-in for the Playable ad SDK's interstitial (com.sw.playablead.app.PlayableInterstitialAd);
 * load and show behave as PlayableAd says.
 */
package com.sw.playablead.app;

import android.content.Context;

public class PlayableInterstitialAd extends PlayableAd {
    private String cpApId;

    public PlayableInterstitialAd(Context context, String adId, boolean foreign) {
        super(adId);
    }

    public void setAdListener(PlayableAdListener listener) {
        listen(listener);
    }

    public void setDebug(boolean debug) {
        debug(debug);
    }

    public void setCpApId(String cpApId) {
        this.cpApId = cpApId;
    }

    public void destroy() {
        release();
    }
}
