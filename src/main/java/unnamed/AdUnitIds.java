package unnamed;

/**
 * The app's ad placements, as the ad config names them.
 */
public class AdUnitIds {
    private static final String INTERSTITIAL_ID = "inter_main";
    private static final String REWARD_ID = "rewardvideo";
    private static final String BANNER_ID = "banner_main";

    public static String getInterstitialId() {
        return INTERSTITIAL_ID;
    }

    public static String getRewardId() {
        return REWARD_ID;
    }

    /**
     * True only for the interstitial id; reward, banner and null ids give false.
     */
    public static boolean isFull(String adUnitId) {
        return INTERSTITIAL_ID.equals(adUnitId);
    }

    /**
     * A null id gives false, since equals is called on the constant.
     */
    public static boolean isBanner(String adUnitId) {
        return BANNER_ID.equals(adUnitId);
    }
}
