package unnamed;

/**
 * Interstitial events, each with the ad unit id.
 */
public interface InterstitialListener {
    /**
     * Every callback names the ad unit it concerns.
     */
    void onLoadSuccess(String adUnitId);

    void onLoadFailed(String adUnitId);

    void onDisplayed(String adUnitId);

    void onClicked(String adUnitId);

    void onClosed(String adUnitId);
}
