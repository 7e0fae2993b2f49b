package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * What the app's ad bridge asks of an ad SDK: reward video, interstitial, lifecycle and the two
 * listeners.
 */
public interface AdManager {
    boolean isRewardReady();

    /**
     * The boolean reports whether a reward video was shown.
     */
    boolean showRewardVideo(Activity activity);

    void loadRewardVideo(Activity activity);

    boolean showInterstitial(Activity activity);

    boolean isInterstitialReady();

    void loadInterstitial(Activity activity);

    /**
     * Takes a Context rather than an Activity, so it can run before any screen exists.
     */
    void init(Context context);

    void onResume();

    void onPause();

    void destroy();

    void setRewardListener(RewardListener listener);

    void setInterstitialListener(InterstitialListener listener);
}
