package unnamed;

/**
 * Reward video events: the interstitial ones, plus whether the video earned its reward.
 */
public interface RewardListener extends InterstitialListener {
    /**
     * adUnitId names which ad unit's video the result belongs to.
     */
    void onRewarded(String adUnitId, boolean rewarded);
}
