/*
 * Static entry point that a game engine plugin calls. bindSDKWithPolyProxyCallback stores the
 * activity, initializes UPAdsSdk with a zone chosen from an int, and passes the activity and one
 * callback to the banner wrapper and to the interstitial, reward video and icon managers. Most
 * later calls simply forward to those singletons or to UPAdsSdk. The class holds static state: a
 * weak activity reference, the orientation captured at bind time, and an engine type. Reward video
 * report calls go through only while ReportGate is enabled.
 */
package com.up.ads.unity;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.UPInterstitialAd;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.report.ReportGate;
import com.up.ads.report.ReportLogger;
import com.up.ads.tool.LogHelper;
import com.up.ads.wrapper.banner.UPGameEasyBannerWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseProxy {
  public static final String Function_Access_Privacy_Info_Accepted =
          "accepte_access_privacy_information";
  public static final String Function_Access_Privacy_Info_Defined =
          "define_access_privacy_information";
  public static final String Function_Access_Privacy_Info_Failed = "fail_access_privacy_information";
  public static final String Function_User_IsNot_European_User = "user_not_is_european_union";
  public static final String Function_User_Is_European_User = "user_is_european_union";
  public static final String TAG = "PolyProxy ===>";
  /**
   * A weak reference lets the proxy point at the activity without keeping it alive; it is read
   * through getActivity and replaced only by setActivity.
   */
  public static WeakReference<Activity> sActivity;

  /**
   * Stays -1 until bindSDKWithPolyProxyCallback records the configuration orientation.
   */
  public static int sActivityOrentation = -1; // 屏幕方向

  /**
   * 初始化SDK并绑定插件回调
   *
   * @param mActivity
   * @param globalZone 0为海外，1为国内，其他为自动
   * @param polyProxyCallback
   */
  public static void bindSDKWithPolyProxyCallback(
          Activity mActivity, int globalZone, PolyProxyCallback polyProxyCallback) {

    // A null activity returns before the SDK init, so the managers keep whatever activity and
    // listener they had before.
    if (null == mActivity) {
      return;
    }

    setActivity(mActivity);

    // Zone mapping: 0 gives Foreign and 1 gives Domestic; any other value, such as 2 or -1, stays
    // Auto.
    UPAdsSdk.UPAdsGlobalZone mUPAdsGlobalZone = UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneAuto;
    if (globalZone == 0) {
      mUPAdsGlobalZone = UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign;
    } else if (globalZone == 1) {
      mUPAdsGlobalZone = UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneDomestic;
    }
    UPAdsSdk.init(mActivity, mUPAdsGlobalZone);

    UPGameEasyBannerWrapper.getInstance().setGameActivity(mActivity);
    // 设置回调代理
    UPGameEasyBannerWrapper.getInstance().setPolyProxyCallback(polyProxyCallback);
    InterstitialManager.getInstance().setActivity(mActivity);
    InterstitialManager.getInstance().setPluginListener(polyProxyCallback);

    RewardVideoManager.getInstance().setActivity(mActivity);
    RewardVideoManager.getInstance().setPluginListener(polyProxyCallback);

    IconAdManager.getInstance().setActivity(mActivity);
    IconAdManager.getInstance().setPluginListener(polyProxyCallback);

    // Each bind resets the banner default focus to true, overriding an earlier
    // setApplicationDefaultFoucus(false).
    setApplicationDefaultFoucus(true);
    // The orientation is read only here, so it is not refreshed when the screen later rotates.
    sActivityOrentation = mActivity.getResources().getConfiguration().orientation;
  }

  public static void exitAndroidApp() {
    // Kills this process at once, without finishing activities or running lifecycle callbacks.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /**
   * AB测的API
   *
   * @param abtID 实验ID
   * @return abtID对应的json string字符串
   */
  public static String getAbtConfig(String abtID) {
    JSONObject jsonObject = UPAdsSdk.getAbtConfig(abtID);
    if (jsonObject != null) {
      return jsonObject.toString();
    }
    // Callers always get a parseable JSON object string, "{}" when the SDK has no config for the
    // ID.
    return "{}";
  }

  public static Activity getActivity() {
    // Returns null if setActivity never ran or the activity has been garbage collected.
    return null == sActivity ? null : sActivity.get();
  }

  /**
   * 通过反射获取当前未暂停的Activity
   */
  public static Activity getCurrentActivity() {

    // Reads hidden framework fields by reflection. Any failure, including a null activity map, is
    // caught and printed, and the method then returns null.
    try {
      // 使用了反射，暂时遇不到空指针，为防止发现不可知的异常crash保险起见加上trycatch
      Class activityThread = Class.forName("android.app.ActivityThread");
      Object activityThreadObject =
              activityThread.getMethod("currentActivityThread").invoke(null);
      Field activitiesField = activityThread.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);
      @SuppressWarnings("unchecked")
      Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThreadObject);
      // Returns the first record whose paused flag is false, so map iteration order decides when
      // several are unpaused; if every record is paused the result is null.
      for (Object activityRecord : activities.values()) {
        Class activityRecordClass = activityRecord.getClass();
        Field pausedField = activityRecordClass.getDeclaredField("paused");
        pausedField.setAccessible(true);
        if (!pausedField.getBoolean(activityRecord)) {
          Field activityField = activityRecordClass.getDeclaredField("activity");
          activityField.setAccessible(true);
          return (Activity) activityField.get(activityRecord);
        }
      }
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (InvocationTargetException ex) {
      ex.printStackTrace();
    } catch (NoSuchMethodException ex) {
      ex.printStackTrace();
    } catch (NoSuchFieldException ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static int getGameEngineType() {
    // Reads 0, the field default, until setGameEngineType is called.
    return sGameEngineType;
  }

  public static void hideBottomBanner() {
    // 1 selects the bottom banner and 0 the top, matching showBottomBanner and showTopBanner.
    UPGameEasyBannerWrapper.getInstance().hideBanner(1);
  }

  public static void hideTopBanner() {
    UPGameEasyBannerWrapper.getInstance().hideBanner(0);
  }

  /**
   *
   * @param abtID 实验ID：abtID
   * @param hit 是否命中实验
   * @param groupID 实验组ID
   * @param materialID 素材ID 或者素材块
   * @param materialUrl 素材URL
   * @param sourceID 代码块ID
   * @param jsonValue 实验数据
   */
  public static void initAbtConfigJson(String abtID, boolean hit, int groupID,
      String materialID, String materialUrl, int sourceID, String jsonValue) {

    // Stays null if jsonValue is null or empty, is not valid JSON, has no "array" key, or holds an
    // empty array; the SDK then receives null, not an empty array.
    String[] arrayString = null;

    if (jsonValue != null && jsonValue.length() > 0) {
      try {
        // Example: {"array":["a","b"]} yields {"a","b"}.
        JSONObject jsonObject = new JSONObject(jsonValue);
        JSONArray array = jsonObject.optJSONArray("array");
        if (array != null) {
          int len = array.length();
          if (len > 0) {
            String[] values = new String[len];
            for (int i = 0; i < values.length; i += 1) {
              values[i] = array.getString(i);
            }
            // Assigned only after the loop ends, so an exception partway through leaves
            // arrayString null instead of partly filled.
            arrayString = values;
          }
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }

    UPAdsSdk.initAbtConfigJson(abtID, hit, groupID, materialID, materialUrl, sourceID, arrayString);
  }

  public static boolean isInterstitialReady(String adId) {
    return InterstitialManager.getInstance().isReady(adId);
  }

  public static boolean isLogOpened() {
    return UPAdsSdk.isLogOpened();
  }

  public static boolean isReportOnlineEnable() {
    return ReportGate.isEnabled();
  }

  public static boolean isRewardReady() {
    return RewardVideoManager.getInstance().isReady();
  }

  public static void loadAnroidAdsByManual() {
    AdsConfigManager.getInstance().refreshAds();
  }

  public static void onApplicationFocus(boolean hasFocus) {
    UPGameEasyBannerWrapper.getInstance().onApplicationFocus(hasFocus);

    // The preload is triggered only when focus is gained, while the dispatch flags below follow
    // focus in both directions.
    if (hasFocus) {
      AdsConfigManager.getInstance().triggerPreload();
    }

    RewardVideoManager.getInstance().setDispatchEnabled(hasFocus);
    InterstitialManager.getInstance().setDispatchEnabled(hasFocus);
  }

  /**
   * Empty; calling it has no effect.
   */
  public static void printToken() {
  }

  public static void removeBanner(String adId) {
    UPGameEasyBannerWrapper.getInstance().removeBanner(adId);
  }

  public static void removeIconAd(String adId) {
    IconAdManager.getInstance().remove(adId);
  }

  public static void reportILClick(String adId, String sscene) {
    // Unlike the reward video report methods, the interstitial reports are forwarded without a
    // ReportGate check.
    InterstitialManager.getInstance().reportDidClick(adId, sscene);
  }

  public static void reportILClose(String adId, String sscene) {
    InterstitialManager.getInstance().reportDidClose(adId, sscene);
  }

  // area for unity report play logic
  // interstitial play report

  public static void reportILShowDid(String adId, String sscene) {
    InterstitialManager.getInstance().reportDidShow(adId, sscene);
  }

  public static void reportIvokePluginMethodReceive(String invokeMethodName) {
    // When the gate is off, the event is dropped without any log.
    if (ReportGate.isEnabled()) {
      ReportLogger.logReceive(invokeMethodName);
    }
  }

  public static void reportIvokePluginMethodSend(String invokeMethodName) {
    if (ReportGate.isEnabled()) {
      ReportLogger.logSend(invokeMethodName);
    }
  }

  // reward video play report

  public static void reportRDRewardCancel(String tadId) {
    if (ReportGate.isEnabled()) {
      RewardVideoManager.getInstance().reportRewardCancel(tadId);
    }
  }

  public static void reportRDRewardClick(String tadId) {
    if (ReportGate.isEnabled()) {
      RewardVideoManager.getInstance().reportRewardClick(tadId);
    }
  }

  public static void reportRDRewardClose(String tadId) {
    if (ReportGate.isEnabled()) {
      RewardVideoManager.getInstance().reportRewardClose(tadId);
    }
  }

  public static void reportRDRewardGiven(String tadId) {
    if (ReportGate.isEnabled()) {
      RewardVideoManager.getInstance().reportRewardGiven(tadId);
    }
  }

  public static void reportRDShowDid(String tadId) {
    if (ReportGate.isEnabled()) {
      RewardVideoManager.getInstance().reportShowDid(tadId);
    }
  }

  public static void setActivity(Activity mActivity) {
    if (null == mActivity) {
      return;
    }
    if (sActivity == null) {
      sActivity = new WeakReference<>(mActivity);
    } else {
      // Example: holding activity A and called with B, the reference is cleared, get() then
      // returns null, and a new reference to B is stored. Called with A again, nothing changes.
      if (sActivity.get() != null && sActivity.get() != mActivity) { // 不等于，且引用不为空，则说明原来引用的有问题，进行释放
        sActivity.clear();
      }
      if (sActivity.get() == null) {
        sActivity = new WeakReference<>(mActivity);
      }
    }
  }

  /**
   * 设置App默认显示或隐藏banner时，获取焦点的方式
   *
   * @param isAppFocus
   */
  public static void setApplicationDefaultFoucus(boolean isAppFocus) {
    // Stores into a static field of the wrapper; the instance returned by getInstance is
    // discarded.
    UPGameEasyBannerWrapper.getInstance();
    UPGameEasyBannerWrapper.isAppFocus = isAppFocus;
  }

  public static void setBirthday(int year, int month) {
    UPAdsSdk.setBirthday(year, month);
  }

  public static void setCustomerId(String customerId) {
    UPAdsSdk.setCustomerId(customerId);
  }

  /**
   * 根据游戏引擎类型设置参数
   *
   * @param engineType 游戏引擎类型
   */
  public static void setGameEngineType(int engineType) {
    sGameEngineType = engineType;
  }

  /**
   * @param sscene 场景ID：string
   */
  public static void setInterstitialCallbackAt(String sscene) {
    // Despite the name, this loads an interstitial for the given scene.
    InterstitialManager.getInstance().load(sscene);
  }

  /**
   * @param isChildren 是否为儿童设备
   */
  public static void setIsChild(boolean isChildren) {
    UPAdsSdk.setIsChild(isChildren);
  }

  public static void setRewardVideoLoadCallback() {
    // Despite the name, this starts a reward video load and registers no callback.
    RewardVideoManager.getInstance().loadAd();
  }

  /**
   * @param padding 设置顶部Banner上部Padding
   */
  public static void setTopBannerTopPadding(int padding) {
    UPGameEasyBannerWrapper.getInstance().setTopBannerTopPadding(padding);
  }

  public static void showBottomBanner(String resetAdsId) {
    UPGameEasyBannerWrapper.getInstance().showBanner(resetAdsId, 1);
  }

  public static void showIconAd(
          double x, double y, double x1, double y1, double width, String adId) {
    // The casts truncate toward zero, so 12.9 becomes 12 and -3.7 becomes -3; values beyond the
    // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
    int ix = (int) x;
    int iy = (int) y;
    int ix1 = (int) x1;
    int iy1 = (int) y1;
    int iwidth = (int) width;
    showIconAd(ix, iy, ix1, iy1, iwidth, adId);
  }

  public static void showIconAd(int x, int y, int x1, int y1, int width, String adId) {
    IconAdManager.getInstance().show(x, y, x1, y1, width, adId);
  }

  public static void showInterstitial(String adId) {
    InterstitialManager.getInstance().showAd(adId);
  }

  public static void showInterstitialDebugActivity() {
    Activity activity = getActivity();
    // Without a stored activity, the debug screen is skipped and nothing is logged, unlike
    // showVideoDebugActivity.
    if (null != activity) {
      UPInterstitialAd.showInterstitialDebugActivity(activity);
    }
  }

  public static void showRewardVideo(String adId) {
    RewardVideoManager.getInstance().showAd(adId);
  }

  public static void showTopBanner(String resetAdsId) {
    UPGameEasyBannerWrapper.getInstance().showBanner(resetAdsId, 0);
  }

  public static void showVideoDebugActivity() {
    Activity activity = getActivity();
    if (null != activity) {
      // The instance is obtained for this activity before the debug screen opens; its return value
      // is unused.
      UPRewardVideoAd.getInstance(activity);
      UPRewardVideoAd.showVideoDebugActivity(activity);
    } else {
      BaseProxy.unityLogi(BaseProxy.TAG, "fail to showVideoDebugActivity, sGameActivity is null.");
    }
  }

  public static void unityLogi(String prefix, String message) {
    // The prefix is joined with no separator, so TAG produces "PolyProxy ===>" directly followed
    // by the message.
    LogHelper.i(prefix + message);
  }

  /**
   * Written only by setGameEngineType and read by getGameEngineType.
   */
  private static int sGameEngineType;
}
