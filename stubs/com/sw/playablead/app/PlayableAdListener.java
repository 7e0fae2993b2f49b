/*
 * Stand-in for the Playable ad SDK's listener (com.sw.playablead.app.PlayableAdListener).
 */
package com.sw.playablead.app;

public interface PlayableAdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
