/*
 * Stand-in for ironSource's rewarded video listener (obfuscated name SUNvk, package unnamed).
 */
package unnamed;

public interface SUNvk {
    void onRewardedVideoAvailabilityChanged(String instanceId, boolean available);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, DQDsI error);

    void onRewardedVideoAdClicked(String instanceId, gslow placement);

    void onRewardedVideoAdRewarded(String instanceId, gslow placement);
}
