/*
 * Stand-in for the AppLovin SDK's AppLovinAdView: a banner view. A load goes through the SDK's ad
 * service, so adReceived is posted on the main thread.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                AppLovinAdLoadListener l = loadListener;
                if (l != null) l.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AppLovinAdLoadListener l = loadListener;
                if (l != null) l.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        loadListener = null;
        clickListener = null;
    }
}
