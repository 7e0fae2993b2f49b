/*
 * Stand-in for ironSource's interstitial listener (obfuscated name cJzdl, package unnamed).
 */
package unnamed;

public interface cJzdl {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, DQDsI error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowSucceeded(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, DQDsI error);

    void onInterstitialAdClicked(String instanceId);
}
