/*
 * Loads one icon ad, picked at random by weight from the cached ad config, builds its view, and
 * adds that view to a caller's container. setUpIconAdListener must run before loadIconAd, which
 * either loads at once or waits for the config manager's onDone callback. The load stores the
 * chosen ad in mIconAdInfo and the inflated view in mAdView, and reports onLoadSuccessed or
 * onLoadFailed. showIconAd and removeIconAd read and clear that shared state on the main thread.
 * Clicks report a tracking URL, then open the ad's deep link, store page or web page.
 */
package com.up.ads.wrapper.icon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.ads.UPAdsSdk;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.LoadCallback;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.net.AdAuctionClient;
import unnamed.RetryScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import unnamed.CacheStrategy;
import unnamed.ImageLoader;

public class IconAdWrapper {

    private Context mContext;
    /**
     * Required before loading: loadIconAd throws IllegalArgumentException while this is null.
     */
    private UPIconAdListener mUpIconAdListener;
    /**
     * Set by the load runnable and cleared by removeIconAd; showIconAd does nothing while it is
     * null.
     */
    private View mAdView;
    private AdIcon mIconAdInfo;

    public IconAdWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * config load callback
     */
    private void createIconConfigListener() {
        // Defers the load until the config manager signals onDone. Each call to loadIconAd made
        // before parsing finishes registers another callback.
        AdsConfigManager.getInstance().addCallback(new LoadCallback() {
            @Override
            public void onDone() {
                loadIconAdFromConfig();
            }
        });
    }

    /**
     * 返回一个权重随机的icon ad info
     */
    private AdIcon getRandomIconAdInfo() {
        ArrayList<AdIcon> iconList = AdConfigCache.getInstance().getIcons();
        if (iconList == null || iconList.isEmpty()) return null;
        try {
            int weightSum = 0;
            for (AdIcon ad : iconList) {
                weightSum += ad.weight;
            }
            // Example: weights 1 and 3 give weightSum 4 and randomWeight in 0..3. A value of 0
            // picks the first ad and 1 to 3 pick the second. If every weight is 0, randomWeight is
            // 0, no running sum exceeds it, and the first ad is returned.
            int randomWeight = weightSum > 0 ? new Random().nextInt(weightSum) : 0;
            int sum = 0;
            for (AdIcon ad : iconList) {
                sum += ad.weight;
                if (randomWeight < sum) {
                    return ad;
                }
            }
            // Reached when no cumulative sum passes randomWeight, for example when all weights are
            // zero.
            return iconList.get(0);
        } catch (Throwable e) {
            // ignored
        }
        // Any exception in the weighting loops falls back to the list's first entry.
        return iconList.get(0);
    }

    /**
     * 打开应用详情页
     */
    private void jumpToAppDetail() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Three targets are tried in order: the deep link, a market URI built from the package
            // name, then a web URL. Each is started only if some activity resolves it.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
            intent.setData(Uri.parse(mIconAdInfo.deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
                return;
            }
            intent.setData(Uri.parse(AdConstants.MARKET_PREFIX + mIconAdInfo.packageName));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
                return;
            }
            intent.setData(Uri.parse(AdConstants.WEB_PREFIX + mIconAdInfo.packageName));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
                return;
            }
            Log.w(UPAdsSdk.TAG, "没有Google Play, 也没有浏览器");
        } catch (Throwable e) {
            // Any exception while building or starting an intent is logged and not rethrown, so
            // the click still reaches the listener.
            Log.w(UPAdsSdk.TAG, "Google Play 跳转失败");
        }
    }

    /**
     * icon_ad 点击事件
     */
    private void onIconAdClicked() {
        // The click is reported before navigating, and onClicked fires after the jump attempt.
        if (!TextUtils.isEmpty(mIconAdInfo.clickTrackUrl)) {
            AdAuctionClient.report(mIconAdInfo.clickTrackUrl);
        }
        jumpToAppDetail();
        if (mUpIconAdListener != null) {
            mUpIconAdListener.onClicked();
        }
    }

    /**
     * 外部主动调用加载icon_ad
     * <p>
     * 配置已就绪时直接加载，否则等待配置加载完成后再加载
     */
    public void loadIconAd() {
        if (mUpIconAdListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (AdsConfigManager.getInstance().configParsed) {
            loadIconAdFromConfig();
        } else {
            createIconConfigListener();
        }
    }

    /**
     * 从配置信息中加载显示icon_ad
     */
    public void loadIconAdFromConfig() {
        // Replaces any earlier ad. A missing config reports onLoadFailed at once, before any work
        // goes to the executor.
        mIconAdInfo = getRandomIconAdInfo();
        if (mIconAdInfo == null) {
            // failed
            if (mUpIconAdListener != null) {
                mUpIconAdListener.onLoadFailed();
            }
            return;
        }
        // The runnable reads mIconAdInfo when it runs, not when it is scheduled. If removeIconAd
        // clears the field in between, the resulting exception is caught and reported as
        // onLoadFailed.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogHelper.i("UPIconAdWrapper icon_ad loaded, " + mIconAdInfo);
                try {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // The layout and ids are resolved by name from the host app's resources. A
                    // view that is not found makes a later call throw, and the catch below turns
                    // that into onLoadFailed.
                    mAdView = inflater.inflate(AdExecutor.getResourceId(mContext, AdConstants.RES_TYPE_LAYOUT, AdConstants.ICON_LAYOUT), null);
                    ImageView view = mAdView.findViewById(AdExecutor.getResourceId(mContext, AdConstants.RES_TYPE_ID, AdConstants.ICON_IMAGE_ID));
                    TextView title = mAdView.findViewById(AdExecutor.getResourceId(mContext, AdConstants.RES_TYPE_ID, AdConstants.ICON_TITLE_ID));
                    TextView desc = mAdView.findViewById(AdExecutor.getResourceId(mContext, AdConstants.RES_TYPE_ID, AdConstants.ICON_DESC_ID));

                    String url = mIconAdInfo.imageUrl;
                    // Below API 21, an https prefix is rewritten to http. String.replace changes
                    // every occurrence of the prefix, not just the leading one. A null imageUrl
                    // throws here and ends in onLoadFailed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.startsWith(AdConstants.HTTPS_PREFIX)) {
                        url = url.replace(AdConstants.HTTPS_PREFIX, AdConstants.HTTP_PREFIX);
                    }
                    ImageLoader.with(mContext).load(url).options().diskCacheStrategy(CacheStrategy.SOURCE).into(view);

                    title.setText(mIconAdInfo.title);
                    desc.setText(mIconAdInfo.description);
                    // set listener
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onIconAdClicked();
                        }
                    });
                    // type 2: the whole view is clickable
                    if (mIconAdInfo.adType == 2) {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onIconAdClicked();
                            }
                        });
                    }
                    if (mUpIconAdListener != null) {
                        mUpIconAdListener.onLoadSuccessed();
                    }
                } catch (Throwable e) {
                    if (mUpIconAdListener != null) {
                        mUpIconAdListener.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * 从container中移除广告view
     */
    public void removeIconAd(ViewGroup container) {
        if (!RetryScheduler.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }
        // Hides and empties the whole container, including views this class did not add.
        container.setVisibility(View.GONE);
        container.removeAllViews();
        // Clears the ad info and the view, so a later showIconAd returns quietly until a new load.
        mIconAdInfo = null;
        mAdView = null;
    }

    public void setUpIconAdListener(UPIconAdListener upIconAdListener) {
        this.mUpIconAdListener = upIconAdListener;
    }

    /**
     * 外部调用显示icon_ad
     */
    public void showIconAd(ViewGroup container, float ratio) {
        if (!RetryScheduler.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }

        // Returns quietly until a load has inflated the view, or after removeIconAd; onLoadSuccessed
        // marks when it is ready.
        if (mAdView == null) {
            Log.w(UPAdsSdk.TAG, "icon_ad view is null");
            return;
        }
        LogHelper.i("UPIconAdWrapper showIconAd ... ... ");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The view is added with FrameLayout params and fills the container. The ratio argument is
        // not read. A view already shown is taken from its old container first.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        container.addView(mAdView, layoutParams);
        container.setVisibility(View.VISIBLE);

        // Both URLs are reported on every showIconAd call, so showing the same ad twice reports it
        // twice.
        if (!TextUtils.isEmpty(mIconAdInfo.impressionUrl)) {
            AdAuctionClient.report(mIconAdInfo.impressionUrl);
        }
        if (!TextUtils.isEmpty(mIconAdInfo.exposureUrl)) {
            AdAuctionClient.report(mIconAdInfo.exposureUrl);
        }
        if (mUpIconAdListener != null) {
            mUpIconAdListener.onDisplayed();
        }
    }
}
