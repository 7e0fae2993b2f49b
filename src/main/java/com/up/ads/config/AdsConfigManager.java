/*
 * Loads the ad configuration, keeps it current and turns it into per-placement strategies for
 * banner, rectangle, interstitial and reward video ads. On init it parses a locally stored config,
 * then either re-requests the full config or first asks the server for a version key and
 * re-requests only when that key differs from the cached one. If the very first request fails and
 * nothing was ever loaded, a built-in config is decoded instead. Failed requests and version
 * checks retry with delays that grow by four each time. A connectivity receiver replays work that
 * was deferred while offline. parseConfig fills the strategy maps and adapter lists that loadAll
 * and the getters read from.
 */
package com.up.ads.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.cache.ResourceDownloader;
import com.up.ads.core.keys.CacheKeys;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.core.util.ChannelInfo;
import com.up.ads.core.util.ReportManager;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.init.Bootstrap;
import com.up.ads.net.AdAuctionClient;
import com.up.ads.net.ClientBootstrap;
import com.up.ads.callback.RequestCallback;
import com.up.ads.report.ReportGate;
import com.up.ads.report.ReportLogger;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strategy.check.ShowCounter;
import com.up.ads.strategy.helper.ConfigHelper;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strategy.verify.AdCheckManager;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.wrapper.icon.AdIcon;
import com.up.channel.UpAnalysis;
import com.up.channel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置管理器 - 单例模式
 * 负责从服务器获取广告配置、解析配置、管理配置缓存
 * 同时负责管理不同类型的广告策略（横幅、插屏、激励视频等）
 */
public class AdsConfigManager {
	// 配置获取相关常量
	private final static int MAX_RETRY_TIMES = 3;          // 最大重试次数
	/**
	 * Caps the retries of the version check in scheduleLoadRetry; with the delays growing from 1
	 * to 4 to 16 seconds, at most three retries run before the check falls back to the configured
	 * load interval.
	 */
	private final static int MAX_RELOAD_TIMES = 3;         // 最大重新加载次数
	private final static String APP_CONFIG_TIME = AdConstants.KEY_CONFIG_TIME;      // 配置时间缓存键
	/**
	 * Preference key for the stored flag that canLoadDexOpt reads; parseConfig writes it as the
	 * opposite of the cache-only value it receives.
	 */
	private final static String CAN_LOAD_DEXOPT = "can_load_dex_opt";  // 是否可以加载dex优化缓存键

	// 是否正在使用内置的备用配置
	public static boolean usingFallback;

	// 单例实例
	private static AdsConfigManager instance;

	// 计数器预加载的最小间隔（毫秒）
	private final long PRELOAD_INTERVAL = 5 * 60 * 1000;
	// 最后一次检查时间
	private long lastPreloadTime;
	

	/**
	 * 获取单例实例（双重检查锁定模式）
	 */
	public static AdsConfigManager getInstance() {
		// The outer null check skips the lock once the instance exists; the inner check under the
		// class lock stops two threads that both saw null from each building a manager.
		if (instance == null) {
			synchronized (AdsConfigManager.class) {
				if (instance == null) {
					instance = new AdsConfigManager();
				}
			}
		}
		return instance;
	}

	// 状态标志
	private static boolean configLoaded = false;
	/**
	 * Set while a full config request awaits its callback, so a second requestConfig call returns
	 * early instead of sending a duplicate request.
	 */
	private boolean requestInFlight = false;
	/**
	 * Set by setDebugMode whenever the config carries a positive debug value, and read back
	 * through isDebugMode.
	 */
	private boolean debugMode = false;
	/**
	 * Counts config retries; 0 marks the first attempt, which is the only one that reports the
	 * fail event and may fall back to the built-in config.
	 */
	private int tryTimes = 0;              // 当前重试次数
	/**
	 * Counts version-check retries and is reset to 0 by any successful version response.
	 */
	private int loadRetryCount = 0;        // 加载重试次数
	/**
	 * Delay in seconds before the next version-check retry; it is multiplied by 4 on every retry
	 * and set back to 1 on success.
	 */
	private int loadRetryDelay = 1;         // 加载重试延迟（秒）
	/**
	 * Delay in seconds before the next config retry: 1, then 4, then 16, and back to 1 after a
	 * successful response.
	 */
	private int configRetryDelay = 1;       // 配置重试延迟（秒）
	/**
	 * When true, notifyCallback hands the callback null in place of the id list.
	 */
	private boolean cacheOnly = false;
	/**
	 * Set when a config request was wanted while offline; the connectivity receiver calls
	 * requestConfig once the network returns.
	 */
	private static boolean requestPending = false;    // 是否有待处理的请求
	/**
	 * Set when a version check was wanted while offline; the connectivity receiver then runs
	 * checkConfigChanged.
	 */
	private static boolean reloadPending = false;      // 是否有待处理的重新加载
	/**
	 * Guards checkConfigChanged against overlapping version checks; it also stays true while a
	 * scheduled version retry is waiting for its delay.
	 */
	private static boolean configLoading = false;     // 配置是否正在加载中

	// 配置解析完成回调
	private ConfigCallback callback;
	// 回调通知次数
	private int notifyCount;
	// 配置助手
	private ConfigHelper configHelper;
	// 延迟加载任务
	Runnable scheduledLoadTask;
	// 配置重试任务
	private Runnable configRetryTask;
	// 加载重试任务
	private Runnable loadRetryTask;

	// 广告类型配置映射表
	private BroadcastReceiver connectivityReceiver = null;  // 网络变化广播接收器
	/**
	 * Keyed by size type plus "_" plus placement id, for both banner and rectangle entries;
	 * parseConfig swaps in a new map before refilling it.
	 */
	private Map<String, BannerStrategy> bannerConfigs = new ConcurrentHashMap<>();      // 横幅广告配置
	/**
	 * Keyed by the interstitial size type plus "_" plus placement id; replaced with a new map on
	 * each parse of the ads section.
	 */
	private Map<String, InterstitialStrategy> interstitialConfigs = new ConcurrentHashMap<>(); // 插屏广告配置
	/**
	 * Holds at most one entry, keyed by the reward video size type plus "_" plus the fixed reward
	 * placement id or the fallback id.
	 */
	private Map<String, RewardVideoStrategy> rewardVideoConfigs = new ConcurrentHashMap<>();   // 激励视频广告配置

	// 广告适配器列表
	private ArrayList<AdAdapterConfig> lastAdapters = new ArrayList<>();  // 上次加载的适配器
	/**
	 * Adapters of the config parsed most recently; only the interstitial and reward video parsers
	 * add to it, and lastAdapters keeps the list from the parse before.
	 */
	private ArrayList<AdAdapterConfig> adapters = new ArrayList<>();      // 当前适配器

	// 全局开关配置
	public boolean reportEnabled;
	/**
	 * Reset to false on every parse and set true only when the report-switch value reads as "1".
	 */
	public boolean reportSwitch = false;
	/**
	 * Set from the auto-load flag of the config.
	 */
	public boolean autoLoad = false;
	/**
	 * Set from the reward switch of the config; false until a config provides it.
	 */
	public boolean rewardEnabled = false;
	/**
	 * Defaults to true and is only changed when the config carries the interstitial switch.
	 */
	public boolean interstitialEnabled = true;
	/**
	 * Defaults to true; a server value of 1 turns it off and a value of 0 turns it on, and it
	 * gates whether loadAll runs after a config is parsed.
	 */
	public boolean bannerEnabled = true;
	/**
	 * Converted from seconds when parsed; isReady passes it to the helper's check.
	 */
	public int refreshIntervalMs;       // 刷新间隔（毫秒）
	public boolean abTestDisabled = false; // A/B测试开关
	/**
	 * Set by loadAll's background task; once true, later configs reload ads even when banners are
	 * off.
	 */
	public boolean loaded = false;      // 广告是否已开始加载
	/**
	 * False while parseConfig runs and true afterwards, including after a parse that threw; the
	 * connectivity receiver only reloads ads when it is true.
	 */
	public boolean configParsed;        // 配置是否已解析
	public boolean coppaEnabled;        // child (COPPA) switch of the Facebook banner and Helium reward
	public boolean biddingEnabled;      // Facebook bids go to the caller instead of the auction
	public boolean newBiddingOpen;      // Helium may load
	/**
	 * Set by refreshAds when no strategies exist yet, so the next parsed config still triggers
	 * loadAll; loadAll clears it.
	 */
	public boolean needsReload = false; // 是否需要重新加载
	/**
	 * Holds the load-limit value of the config; it keeps its last value when a later config omits
	 * the key.
	 */
	public int loadLimit;
	public boolean nativeEnabled = false;
	public boolean extraFlag = false;

	// 配置加载回调
	public interface ConfigCallback {
		/**
		 * Receives the collected ids and a running count of notifications, or null for the ids
		 * when the config said cache only.
		 */
		void onConfigParsed(List<String> placementIds, int configCode);
	}

	// 网络状态变化监听器列表
	private ArrayList<NetworkChangeListener> networkListeners = new ArrayList<>();

	// 任务和回调列表
	private List<AdTask> tasks = new ArrayList<>();
	/**
	 * Callbacks waiting for the next parse; parseConfig runs each once and then drops it.
	 */
	private List<LoadCallback> loadCallbacks = new ArrayList<>();

	/**
	 * 根据key获取横幅广告配置
	 * 
	 * @param key 广告尺寸类型+广告位ID
	 * @return 横幅广告配置，不存在返回null
	 */
	public BannerStrategy getBannerConfig(String key) {
		// Returns null when no entry exists; the key must be built the same way the banner parser
		// builds it, such as the string form of the size type followed by "_" and the placement
		// id.
		return bannerConfigs.get(key);
	}

	/**
	 * 创建并初始化配置助手
	 *
	 * @param context 应用上下文
	 */
	public void initBannerConfigHelper(Context context) {
		// 如果配置助手为空，创建新的实例
		if (configHelper == null) {
			// Created lazily so repeated calls reuse the same helper.
			configHelper = new ConfigHelper();
		}
		// 如果配置助手未准备好，初始化它
		if (!configHelper.ready()) {
			// Only initialized when not yet ready, so calling this again does not redo the setup.
			configHelper.initHelper(context);
		}
	}
	
	/**
	 * 安排延迟检查配置是否变化，已有任务时先移除再重新发布
	 * 
	 * @param delay 延迟时间（毫秒），必须大于0
	 */
	private void setLoadInterval(long delay) {
		// 延迟时间有效性检查
		if (delay <= 0) {
			// A zero interval, as when the config lacks the key, leaves the periodic version check
			// unscheduled.
			return; // 无效的延迟时间直接返回
		}
		
		// The same Runnable is reused, so removing it before posting again keeps at most one
		// periodic check pending.
		if (scheduledLoadTask == null) {
			// 如果任务为空，创建一个新的加载任务
			scheduledLoadTask = new Runnable() {
				@Override
				public void run() {
					checkConfigChanged(); // 检查配置是否有变化
				}
			};
		} else {
			// 如果任务已存在，先移除现有的任务
			AdExecutor.remove(scheduledLoadTask);
		}

		// 发布延迟任务
		AdExecutor.postDelayed(scheduledLoadTask, delay);
	}

	/**
	 * 添加网络变化监听器
	 * 
	 * @param listener 网络变化监听器
	 */
	public void addNetworkListener(NetworkChangeListener listener) {
		// The list is locked because the connectivity receiver copies it on another thread; the
		// contains check keeps each listener registered once.
		synchronized (networkListeners) {
			if (!networkListeners.contains(listener)) {
				networkListeners.add(listener);
			}
		}
	}

	/**
	 * 移除网络变化监听器
	 * 
	 * @param listener 网络变化监听器
	 */
	public void removeNetworkListener(NetworkChangeListener listener) {
		synchronized (networkListeners) {
			if (networkListeners.contains(listener)) {
				networkListeners.remove(listener);
			}
		}
	}

	/**
	 * 解析横幅广告配置
	 * 
	 * @param sizeType   广告尺寸类型
	 * @param configJson 配置JSON对象
	 * @param adIds      广告ID列表（用于收集所有广告ID）
	 */
	private void parseBannerConfig(AdSizeType sizeType, JSONObject configJson, List<String> adIds) {
		try {
			// 获取配置中的所有key
			Iterator<String> keys = configJson.keys();
			// 遍历所有广告配置项
			while (keys != null && keys.hasNext()) {
				// A fresh strategy per placement key; with no enabled key in the data, it keeps
				// whatever enabled state the strategy starts with.
				BannerStrategy adConfig = new BannerStrategy();
				String placementId = keys.next();
				adConfig.setPlacementId(placementId);

				// 使用备用配置时替换广告位ID
				if(usingFallback){
					// With the fallback config every placement takes the same debug id, so each
					// later placement of this size type overwrites the earlier one in the map.
					adConfig.setPlacementId(AdConstants.KEY_DEBUG_PLACEMENT);
				}
				
				// 获取广告位数据
				JSONObject adData = configJson.optJSONObject(placementId);
				
				// 广告位开关检查（根据服务器返回的enabled决定）
				if (adData.has(AdConstants.KEY_ENABLED)) {
					// Only the value 1 enables the placement; 0 or any other number disables it.
					adConfig.setEnabled(adData.optInt(AdConstants.KEY_ENABLED) == 1);
				}
				
				// 创建展示计数器和限制器
				ShowCounter countLimiter = new ShowCounter(adConfig.getPlacementId());
                // The server value is in seconds, so 30 becomes 30000 ms; a missing key gives 0.
                countLimiter.setMinInterval(
						adData.optInt(AdConstants.KEY_MIN_INTERVAL) * 1000); // 展示间隔
				adConfig.setShowCounter(countLimiter);

				// 获取适配器数组
				JSONArray adaptersJson = adData.optJSONArray(AdConstants.KEY_ADAPTERS);
				// A placement without adapters is still stored, just with no adapter list set.
				if (adaptersJson != null && adaptersJson.length() > 0) {
					// 解析适配器配置
					List<AdAdapterConfig> adapterConfigs = new ArrayList<>();
					List<String> frequencyIds = new ArrayList<>();
					for (int j = 0; j < adaptersJson.length(); j++) {
						JSONObject adapterJson = (JSONObject) adaptersJson.get(j);
						String adapterId = adapterJson.optString(AdConstants.KEY_ADAPTER_ID);
						String appKey = adapterJson.optString(AdConstants.KEY_APP_KEY);
						int timeout = adapterJson.optInt(AdConstants.KEY_TIMEOUT);
						String placement = adapterJson.optString(AdConstants.KEY_PLACEMENT);
						String adUnitId = adapterJson.optString(AdConstants.KEY_AD_UNIT_ID);
						String sourceType = adapterJson.optString(AdConstants.KEY_SOURCE_TYPE);
						String extraData = adapterJson.optString(AdConstants.KEY_EXTRA_DATA);
						int weight = adapterJson.optInt(AdConstants.KEY_WEIGHT);
						String cacheKey = adapterJson.optString(AdConstants.KEY_CACHE_KEY);
						String format = adapterJson.optString(AdConstants.KEY_FORMAT);
						String mediaType = adapterJson.optString(AdConstants.KEY_MEDIA_TYPE);
						String secret = adapterJson.optString(AdConstants.KEY_SECRET);
						String language = adapterJson.optString(AdConstants.KEY_LANGUAGE);
						String channel = adapterJson.optString(AdConstants.KEY_CHANNEL);
						String sceneId = adapterJson.optString(AdConstants.KEY_SCENE_ID);
						
						// 收集广告ID用于后续报告
						if (adIds != null && !adIds.contains(adapterId)) {
							// Ids are gathered only when a list is passed; parseConfig passes null
							// for every size type, so nothing is collected here on that path.
							adIds.add(adapterId);
						}
						if (!frequencyIds.contains(adapterId)) {
							frequencyIds.add(adapterId);
						}

						// 创建适配器配置对象
						AdAdapterConfig config = new AdAdapterConfig(sizeType);
						// Unlike the interstitial and reward parsers, this one does not add its
						// adapters to the shared adapters list.
						config.adapterName = adapterId;
						config.appKey = appKey;
						// Timeout arrives in seconds; 5 becomes 5000 ms.
						config.timeoutMs = timeout * 1000;
						// The full adapter JSON is kept next to the fields read here, and
						// readNetworkSettings pulls further network-specific values from it.
						config.rawConfig = adapterJson.toString(); // 保存原始配置，用于后续解析
						config.readNetworkSettings(adapterJson);
						config.adUnitId = adUnitId;
						config.placement = placement;
						config.sourceType = sourceType;
						config.extraData = extraData;
						config.weight = weight;
						config.cacheKey = cacheKey;
						config.format = format;
						config.mediaType = mediaType;
						config.secret = secret;
						config.language = language;
						config.channel = channel;
						config.sceneId = sceneId;

						adapterConfigs.add(config);
					}
					
					// 设置适配器列表
					adConfig.setAdapters(adapterConfigs);
				}

				// 将配置添加到映射表（使用广告尺寸类型+广告ID作为key）
				bannerConfigs.put(sizeType + "_" + adConfig.getPlacementId(), adConfig);
			}

			// 执行待处理的任务
			if (tasks != null && !tasks.isEmpty()) {
				// The queue is copied and cleared before running tasks, so a task that queues
				// another through addTask does not change the list being iterated; tasks run after
				// the banner parse and again after the rectangle parse if more were queued.
				ArrayList<AdTask> pendingTasks = new ArrayList<>(tasks);
				tasks.clear();
				for (AdTask task : pendingTasks) {
					task.execute();
				}
			}
		} catch (Throwable e) {
			// Any failure, including a non-object element in the adapter array or a placement
			// whose value is not an object, ends this size type's parse; entries already put into
			// the map stay.
			LogHelper.e("banner广告配置解析时发现异常", e);
		}
	}

	/**
	 * 执行配置解析完成的回调
	 * 
	 * @param adIds 广告ID列表
	 */
	private void notifyCallback(List<String> adIds) {
		// 列表或回调为空时不执行回调
		if (adIds == null || callback == null)
			return;
		// 增加通知次数
		notifyCount++;
		// 执行回调
		callback.onConfigParsed(cacheOnly ? null : adIds, notifyCount);
	}

	/**
	 * 解析插屏广告配置
	 * 
	 * @param configJson 配置JSON对象
	 * @param adIds      广告ID列表
	 */
	private void parseInterstitialConfig(JSONObject configJson, List<String> adIds) {
		try {
			// 获取配置中的所有key
			Iterator<String> keys = configJson.keys();
			while (keys != null && keys.hasNext()) {
				// Each key of the interstitial section becomes one strategy.
				InterstitialStrategy interConfig = new InterstitialStrategy();
				String placementId = keys.next();
				interConfig.setPlacementId(placementId);
				// 使用备用配置时替换广告位ID
				if(usingFallback){
					interConfig.setPlacementId(AdConstants.KEY_DEBUG_PLACEMENT);
				}
				
				// 获取广告数据
				JSONObject adData = configJson.optJSONObject(placementId);

				// 设置基本配置
				if (adData.has(AdConstants.KEY_ENABLED)) {
					// Only the value 1 enables the placement; a missing key keeps the strategy's
					// default.
					interConfig.setEnabled(adData.optInt(AdConstants.KEY_ENABLED) == 1);
				}
				// 关键词设置
				interConfig.setKeyword(adData.optString(AdConstants.KEY_KEYWORD));
				// 优先级设置（默认为-1）
				interConfig.setPriority(adData.optInt(AdConstants.KEY_PRIORITY, -1));
				
				// 解析广告间隔配置
				if (adData.has(AdConstants.KEY_INTERVAL_MS)) {
					// Seconds in the config, milliseconds on the strategy: 10 becomes 10000.
					interConfig.setIntervalMs(adData.optInt(AdConstants.KEY_INTERVAL_MS) * 1000);
				}
				// 解析广告请求超时设置配置
				if (adData.has(AdConstants.KEY_REQUEST_TIMEOUT)) {
					// Also converted from seconds to milliseconds.
					interConfig.setTimeout(adData.optInt(AdConstants.KEY_REQUEST_TIMEOUT) * 1000);
				}
				// 解析广告异步填充时间
				if (adData.has(AdConstants.KEY_FILL_TIME)) {
					// Unlike the interval and timeout, the fill time is stored unconverted.
					interConfig.setFillTime(adData.optLong(AdConstants.KEY_FILL_TIME));
				}
				// 解析广告有效时间
				if (adData.has(AdConstants.KEY_EXPIRE_TIME_MS)) {
					// Stored as given, without the seconds conversion used for interval and
					// timeout.
					interConfig.setExpireTime(adData.optLong(AdConstants.KEY_EXPIRE_TIME_MS));
				}
				// 解析广告pid
				String pid = adData.optString(AdConstants.KEY_PID);
				
				// 获取广告有效期
				long expireTime = adData.optInt(AdConstants.KEY_EXPIRE_TIME);

				// 解析广告配置是否自动插屏
				if (adData.has(AdConstants.KEY_AUTO_SHOW)) {
					// The auto-show value is stored through setAutoLoad; only 1 turns it on.
					interConfig.setAutoLoad(adData.optInt(AdConstants.KEY_AUTO_SHOW) == 1);
				}
				
				// 创建展示计数器和限制器
				ShowCounter countLimiter = new ShowCounter(interConfig.getPlacementId());
				if (adData.has(AdConstants.KEY_MIN_INTERVAL)) {
					// Seconds to milliseconds; without the key the counter keeps its own default
					// interval.
					countLimiter.setMinInterval(adData.optInt(AdConstants.KEY_MIN_INTERVAL) * 1000);
				}
				// 解析广告配置映射关系
				if(adData.has(AdConstants.KEY_PLACEMENT_MAP)){
					// Each key maps to a comma-separated list of placements: {"a":"x,y"} records x
					// and y as belonging to primary id a.
					JSONObject map = adData.optJSONObject(AdConstants.KEY_PLACEMENT_MAP);
					if (map != null && map.length() > 0) {
						Iterator<String> keyIds = map.keys();
						while (keyIds != null && keyIds.hasNext()) {
							String key = keyIds.next();
							// split gives one element even for an empty value, so an empty list
							// still calls putPrimaryId with an empty placement.
							String[] placements = map.optString(key).split(",");
							for (String placement : placements) {
								countLimiter.putPrimaryId(placement, key);
							}
						}
					}
				}
				// A missing session limit gives 0.
				countLimiter.setSessionLimit(adData.optInt(AdConstants.KEY_SESSION_LIMIT)); // 次数限制
				interConfig.setShowCounter(countLimiter);

				// 解析适配器配置
				JSONArray adaptersJson = adData.optJSONArray(AdConstants.KEY_ADAPTERS);
				if (adaptersJson != null && adaptersJson.length() > 0) {
					List<AdAdapterConfig> adapterConfigs = new ArrayList<>();
					List<String> frequencyIds = new ArrayList<>();

					for (int j = 0; j < adaptersJson.length(); j++) {
						JSONObject adapterJson = (JSONObject) adaptersJson.get(j);
						// Every field below is read with opt methods, so missing keys yield empty
						// strings or 0 rather than exceptions.
						String adapterId = adapterJson.optString(AdConstants.KEY_ADAPTER_ID);
						String appKey = adapterJson.optString(AdConstants.KEY_APP_KEY);
						String placement = adapterJson.optString(AdConstants.KEY_PLACEMENT);
						String adUnitId = adapterJson.optString(AdConstants.KEY_AD_UNIT_ID);
						int timeout = adapterJson.optInt(AdConstants.KEY_TIMEOUT);
						int priorityId = adapterJson.optInt(AdConstants.KEY_PRIORITY_ID);
						String cacheKey = adapterJson.optString(AdConstants.KEY_CACHE_KEY);
						String sourceType = adapterJson.optString(AdConstants.KEY_SOURCE_TYPE);
						String bidType = adapterJson.optString(AdConstants.KEY_BID_TYPE);
						String bidFloor = adapterJson.optString(AdConstants.KEY_BID_FLOOR);
						String bidPrice = adapterJson.optString(AdConstants.KEY_BID_PRICE);
						String extraData = adapterJson.optString(AdConstants.KEY_EXTRA_DATA);
						int weight = adapterJson.optInt(AdConstants.KEY_WEIGHT);
						String extraKey = adapterJson.optString(AdConstants.KEY_EXTRA_KEY);
						String scene = adapterJson.optString(AdConstants.KEY_SCENE);
						String subPlacement = adapterJson.optString(AdConstants.KEY_SUB_PLACEMENT);
						String channel = adapterJson.optString(AdConstants.KEY_CHANNEL);
						String appId = adapterJson.optString(AdConstants.KEY_APP_ID);
						String format = adapterJson.optString(AdConstants.KEY_FORMAT);
						String mediaType = adapterJson.optString(AdConstants.KEY_MEDIA_TYPE);
						String secret = adapterJson.optString(AdConstants.KEY_SECRET);
						String region = adapterJson.optString(AdConstants.KEY_REGION);
						String language = adapterJson.optString(AdConstants.KEY_LANGUAGE);
						// Only the value 1 enables bidding for the adapter.
						boolean bidEnabled = adapterJson.optInt(AdConstants.KEY_BID_ENABLED) == 1;
						int retryLimit = adapterJson.optInt(AdConstants.KEY_RETRY_LIMIT);
						int poolSize = adapterJson.optInt(AdConstants.KEY_POOL_SIZE);
						
						// 收集广告ID用于后续报告
						if (adIds != null && !adIds.contains(adapterId)) {
							adIds.add(adapterId);
						}
						if (!frequencyIds.contains(adapterId)) {
							frequencyIds.add(adapterId);
						}
						
						AdAdapterConfig config = new AdAdapterConfig(AdSizeType.INTERSTITIAL);
						config.adapterName = adapterId;
						config.appKey = appKey;
						config.cacheKey = cacheKey;
						// Seconds to milliseconds, as in the banner parser.
						config.timeoutMs = timeout * 1000;
						config.expireTime = expireTime;
						config.pid = pid;
						config.rawConfig = adapterJson.toString();
						config.readNetworkSettings(adapterJson);
						config.sourceType = sourceType;
						config.adUnitId = adUnitId;
						config.placement = placement;
						config.bidType = bidType;
						config.priorityId = priorityId;
						config.bidFloor = bidFloor;
						config.bidPrice = bidPrice;
						config.extraData = extraData;
						config.weight = weight;
						config.extraKey = extraKey;
						config.scene = scene;
						config.subPlacement = subPlacement;
						config.channel = channel;
						config.appId = appId;
						config.format = format;
						// Ties the adapter to the strategy's final placement id, which is the
						// debug id under the fallback config.
						config.placementId = interConfig.getPlacementId();
						config.mediaType = mediaType;
						config.secret = secret;
						config.region = region;
						config.language = language;
						config.bidEnabled = bidEnabled;
						// The retry limit is copied only when present, so an absent key keeps the
						// adapter's own default rather than 0.
						if (adapterJson.has(AdConstants.KEY_RETRY_LIMIT)) {
							config.retryLimit = retryLimit;
						}
						config.poolSize = poolSize;
						adapterConfigs.add(config);
					}
					interConfig.setAdapters(adapterConfigs);
					// Adds these adapters to the shared list that getAdapters exposes and that
					// parseConfig moves into lastAdapters on the next parse.
					adapters.addAll(adapterConfigs);
				}
				
				// Under the fallback config every interstitial gets the same key, so only the last
				// one parsed remains.
				interstitialConfigs.put(AdSizeType.INTERSTITIAL + "_" + interConfig.getPlacementId(), interConfig);
			}
		} catch (Throwable e) {
			LogHelper.e("插屏广告配置解析时发现异常", e);
		}
	}

	/**
	 * 解析视频广告配置
	 * 
	 * @param configJson 配置JSON对象
	 * @param adIds      广告ID列表
	 */
	private void parseRewardVideoConfig(JSONObject configJson, List<String> adIds) {
		try {
			// Reward video builds a single strategy from the whole section rather than one per
			// key.
			RewardVideoStrategy videoConfig = new RewardVideoStrategy();
			// The fixed reward id is what the map key is built from, so lookups use the size type,
			// "_" and this id.
			videoConfig.setPlacementId(AdConstants.KEY_REWARD_VIDEO);  // 视频广告使用固定ID
			// 使用备用配置时替换广告位ID
			if(usingFallback){
				videoConfig.setPlacementId(AdConstants.KEY_DEBUG_PLACEMENT);
			}

			// 设置基本配置
			if (configJson.has(AdConstants.KEY_ENABLED)) {
				// Only the value 1 enables reward video; without the key the default stays.
				videoConfig.setEnabled(configJson.optInt(AdConstants.KEY_ENABLED) == 1);
			}
			// 创建展示计数器和限制器
			ShowCounter countLimiter = new ShowCounter(videoConfig.getPlacementId());
			if (configJson.has(AdConstants.KEY_MIN_INTERVAL)) {
				// Seconds to milliseconds, only when present.
				countLimiter.setMinInterval(configJson.optInt(AdConstants.KEY_MIN_INTERVAL) * 1000);
			}
			// 设置当天次数限制
			countLimiter.setDayLimit(configJson.optInt(AdConstants.KEY_FILL_LIMIT));
			// 解析广告配置映射关系
			if(configJson.has(AdConstants.KEY_PLACEMENT_MAP)){
				// Same format as the interstitial map, but entries go in through putSecondaryId.
				JSONObject map = configJson.optJSONObject(AdConstants.KEY_PLACEMENT_MAP);
				if (map != null && map.length() > 0) {
					Iterator<String> keyIds = map.keys();
					while (keyIds != null && keyIds.hasNext()) {
						String key = keyIds.next();
						String[] placements = map.optString(key).split(",");
						for (String placement : placements) {
							// Each split placement is recorded under its key; {"k":"p1,p2"} gives
							// two entries that both point to k.
							countLimiter.putSecondaryId(placement, key);
						}
					}
				}
			}
			// The counter is attached after its limits and mappings are filled in.
			videoConfig.setShowCounter(countLimiter);

			// 设置奖励延迟时间
			videoConfig.setRewardDelay(configJson.optInt(AdConstants.KEY_REWARD_DELAY));
			// 设置优先级（默认为-1）
			videoConfig.setPriority(configJson.optInt(AdConstants.KEY_PRIORITY, -1));
			// Only the value 1 enables auto load when the key exists.
			if(configJson.has(AdConstants.KEY_AUTO_LOAD_FLAG)){
				videoConfig.setAutoLoad(configJson.optInt(AdConstants.KEY_AUTO_LOAD_FLAG) == 1);
			} else {
				// A missing flag means reward video auto-loads by default.
				videoConfig.setAutoLoad(true);
			}

			// 解析适配器配置
			JSONArray adaptersJson = configJson.optJSONArray(AdConstants.KEY_ADAPTERS);
			// An empty or missing adapter list still stores the strategy, with no adapters set.
			if (adaptersJson != null && adaptersJson.length() > 0) {
				List<AdAdapterConfig> adapterConfigs = new ArrayList<>();
				List<String> frequencyIds = new ArrayList<>();

				for (int j = 0; j < adaptersJson.length(); j++) {
					JSONObject adapterJson = (JSONObject) adaptersJson.get(j);
					String adapterId = adapterJson.optString(AdConstants.KEY_ADAPTER_ID);
					String appKey = adapterJson.optString(AdConstants.KEY_APP_KEY);
					String placement = adapterJson.optString(AdConstants.KEY_PLACEMENT);
					String bidFloor = adapterJson.optString(AdConstants.KEY_BID_FLOOR);
					String cacheKey = adapterJson.optString(AdConstants.KEY_CACHE_KEY);
					String extraKey = adapterJson.optString(AdConstants.KEY_EXTRA_KEY);
					String bidPrice = adapterJson.optString(AdConstants.KEY_BID_PRICE);
					String adUnitId = adapterJson.optString(AdConstants.KEY_AD_UNIT_ID);
					String bidType = adapterJson.optString(AdConstants.KEY_BID_TYPE);
					String scene = adapterJson.optString(AdConstants.KEY_SCENE);
					int timeout = adapterJson.optInt(AdConstants.KEY_TIMEOUT);
					String extraData = adapterJson.optString(AdConstants.KEY_EXTRA_DATA);
					int weight = adapterJson.optInt(AdConstants.KEY_WEIGHT);
					String subPlacement = adapterJson.optString(AdConstants.KEY_SUB_PLACEMENT);
					String channel = adapterJson.optString(AdConstants.KEY_CHANNEL);
					String appId = adapterJson.optString(AdConstants.KEY_APP_ID);
					String format = adapterJson.optString(AdConstants.KEY_FORMAT);
					String mediaType = adapterJson.optString(AdConstants.KEY_MEDIA_TYPE);
					String secret = adapterJson.optString(AdConstants.KEY_SECRET);
					String region = adapterJson.optString(AdConstants.KEY_REGION);
					String language = adapterJson.optString(AdConstants.KEY_LANGUAGE);
					String sceneId = adapterJson.optString(AdConstants.KEY_SCENE_ID);
					boolean bidEnabled = adapterJson.optInt(AdConstants.KEY_BID_ENABLED) == 1;
					int retryLimit = adapterJson.optInt(AdConstants.KEY_RETRY_LIMIT);
					int poolSize = adapterJson.optInt(AdConstants.KEY_POOL_SIZE);

					// 收集广告ID用于后续报告
					if (adIds != null && !adIds.contains(adapterId)) {
						adIds.add(adapterId);
					}
					if (!frequencyIds.contains(adapterId)) {
						frequencyIds.add(adapterId);
					}

	                // Each adapter is tagged with the reward video size type.
	                AdAdapterConfig config = new AdAdapterConfig(AdSizeType.REWARDVIDEO);

					config.adapterName = adapterId;
					config.appKey = appKey;
					config.placement = placement;
					config.bidFloor = bidFloor;
					config.cacheKey = cacheKey;
					config.extraKey = extraKey;
					config.bidPrice = bidPrice;
					config.adUnitId = adUnitId;
					config.bidType = bidType;
					config.scene = scene;
					config.timeoutMs = timeout*1000;
					config.rawConfig = adapterJson.toString();
					config.readNetworkSettings(adapterJson);
					config.subPlacement = subPlacement;
					config.extraData = extraData;
					config.weight = weight;
					config.channel = channel;
					config.appId = appId;
					config.format = format;
					config.mediaType = mediaType;
					config.secret = secret;
					config.region = region;
					config.language = language;
					config.bidEnabled = bidEnabled;
					config.sceneId = sceneId;
					// Copied only when the key exists, keeping the adapter's default otherwise.
					if (adapterJson.has(AdConstants.KEY_RETRY_LIMIT)) {
						config.retryLimit = retryLimit;
					}
					config.poolSize = poolSize;

					adapterConfigs.add(config);
				}
				videoConfig.setAdapters(adapterConfigs);
				// Adds these adapters to the shared list after the interstitial ones.
				adapters.addAll(adapterConfigs);
			}
			// The single reward strategy replaces any earlier one under the same key.
			rewardVideoConfigs.put(AdSizeType.REWARDVIDEO + "_" + videoConfig.getPlacementId(), videoConfig);
		} catch (Throwable e) {
			LogHelper.e("视频广告配置解析时发现异常", e);
		}
	}

	/**
	 * 绑定数据上报类（先尝试第一种上报方式，失败后再尝试第二种）
	 */
	private void bindReportClasses() {
		try {
			// Both classes must be found on the classpath; if either lookup throws, the second
			// pair of report classes is tried instead.
			Class<?> reportClass = Class.forName(AdConstants.PLAY_REPORT_CLASS);
			Class<?> checkClass = Class.forName(AdConstants.PLAY_REPORT_CHECK_CLASS);
			if (checkClass != null && reportClass != null && ReportGate.isEnabled()) {
				PlayReportBinder.bindPlayReport(reportClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Runs only when the first lookup threw; a failure here is printed and ignored,
			// leaving no report binder bound.
			try {
				Class<?> reportClass = Class
						.forName(AdConstants.ZF_REPORT_CLASS);
				Class<?> checkClass = Class
						.forName(AdConstants.ZF_REPORT_CHECK_CLASS);
				if (checkClass != null && reportClass != null && ReportGate.isEnabled()) {
					// Binding still depends on the report gate, which parseConfig sets before
					// calling this.
					ZfReportBinder.bindZfReport(reportClass);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Preloads interstitial and reward strategies at most once per PRELOAD_INTERVAL (5 minutes),
	 * measured from the last loadAll or preload. The first call only records the time, so nothing
	 * preloads until 5 minutes later: with lastPreloadTime set at 1,000 ms, a call at 301,001 ms
	 * passes the check.
	 */
	private void preloadIfDue() {
		// 没有插屏和激励视频配置时不处理
		if(interstitialConfigs.size() == 0 && rewardVideoConfigs.size() == 0){
			// Nothing to preload without interstitial or reward strategies.
			return;
		}
		// 横幅广告关闭且尚未加载时不处理
		if (!bannerEnabled && !loaded) {
			// Preloading waits until banners are enabled or ads have been loaded once.
			return;
		}
        // 第一次进行时记录时间
        if(lastPreloadTime == 0){
            // Uses elapsed real time, which wall-clock changes do not affect.
            lastPreloadTime = SystemClock.elapsedRealtime();
        }
		// 检查时间间隔是否超过阈值
		if (SystemClock.elapsedRealtime() - lastPreloadTime > PRELOAD_INTERVAL) {
			// 更新最后检查时间为当前时间
			lastPreloadTime = SystemClock.elapsedRealtime();
			// 在后台线程中处理计数器
			AdExecutor.execute(new Runnable() {
				// Runs on the executor; any failure is only logged, so one strategy that throws
				// stops preloading for the rest.
				@Override
				public void run() {
					try {
						// 处理插屏广告计数器
						if(interstitialConfigs != null && interstitialConfigs.size()>0){
							for (InterstitialStrategy config : interstitialConfigs.values()) {
								// StrategyFactory returns the strategy object for this config,
								// creating it on first use.
								StrategyFactory.getOrCreate(config).preload(UPAdsSdk.getContext());
							}
						}
						// 处理激励视频广告计数器
						if(rewardVideoConfigs != null && rewardVideoConfigs.size()>0){
							for (RewardVideoStrategy config : rewardVideoConfigs.values()) {
								StrategyFactory.getOrCreate(config).preload(UPAdsSdk.getContext());
							}
						}
					} catch (Throwable e) {
						LogHelper.e(e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * 是否已有任意类型的广告配置
	 */
	private boolean hasCachedConfigs() {
		// True if any of the three maps holds at least one strategy.
		return bannerConfigs.size() > 0 || interstitialConfigs.size() > 0 || rewardVideoConfigs.size() > 0;
	}

	/**
	 * 满足条件时加载所有广告
	 */
	private void loadAllIfNeeded() {
		// Ads load after a config parse when banners are on, when ads have loaded before, or when
		// refreshAds asked for a reload while no config existed.
		if (bannerEnabled || loaded || needsReload) {
			loadAll();
		}
	}

	/******************************* 配置加载相关 **********************************/
	/**
	 * 请求服务器获取广告配置（带重试机制）
	 */
	private void requestConfig() {
        // 检查网络是否可用
		if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
			// Clearing the pending flag here means a request asked for while offline is satisfied
			// by this call.
			requestPending = false;
			// 如果请求正在进行中，直接返回
			if (requestInFlight)
				return;

            // 上报请求事件
            HashMap<String, Object> params = new HashMap<>();
            // The attempt number goes out as a string with the request event.
            params.put(AdConstants.KEY_TRY_TIMES, "" + tryTimes);
            ReportManager.getInstance().newBuilder()
                    .event(AdConstants.KEY_EVENT_REQUEST)
                    .params(params).send();
            
            // Debug logging only happens when the report gate is on.
            if(ReportGate.isEnabled()){
                ReportLogger.debug("try times: " + tryTimes);
            }

			// 标记请求为进行中状态
			requestInFlight = true;
			// 清理重试任务
			if (configRetryTask != null) {
				AdExecutor.remove(configRetryTask);
				configRetryTask = null;
			}
			// 执行配置请求
			AdAuctionClient.request(new RequestCallback() {
				// The response data is cast to a String, so the request client must deliver text.
				@Override
				public void onSuccess(Object responseData) {
					handleResponse((String)responseData);
				}

				public void handleResponse(String response) {
					try {
						// Cleared first, so a later request can run even if parsing below throws.
						requestInFlight = false;
						// A server response replaces any fallback config that was in use.
						usingFallback = false; // 使用在线配置
						// Once set, a later failed request no longer falls back to the built-in
						// config.
						configLoaded = true;  // 标记配置已加载
						
						// 记录配置获取时间
						ShowCountStore.putLong(UPAdsSdk.getContext()
								.getApplicationContext(), APP_CONFIG_TIME,
								System.currentTimeMillis());
						// 解析配置数据
						List<String> adIds = parseConfig(response);
						if(ReportGate.isEnabled()){
                            ReportLogger.info("config is from server");
                        }
						// 不允许动态加载dex且已加载时只加载广告
						if (!canLoadDexOpt() && loaded) {
							// When the stored flag forbids dex loading and ads already loaded, the
							// callback is skipped and only the ads reload.
							loadAllIfNeeded();
						} else {
							// 通知配置解析完成
							notifyCallback(adIds);
							// 加载所有广告
							loadAllIfNeeded();
						}
                        // 上报请求成功事件
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(AdConstants.KEY_TRY_TIMES, "" + tryTimes);
                        ReportManager.getInstance().newBuilder()
                                .event(AdConstants.KEY_EVENT_SUCCESS)
                                .params(params).send();
						// 重置重试计数器
						tryTimes = 0;
						// A success resets the backoff, so the next failure starts again at 1
						// second.
						configRetryDelay = 1;
					} catch (Throwable e) {
                        if(ReportGate.isEnabled()){
                            ReportLogger.warn("resolve config fail, maybe throwable: "+e);
                        }
						LogHelper.e(e.getMessage());
					}
				}

				@Override
				public void onFailed(Exception e) {
					try {
						// Cleared so the retry scheduled in finally can send a new request.
						requestInFlight = false;
                        // The fail event is reported only for the first attempt, not for each
                        // retry.
                        if (tryTimes == 0) {
                            // 上报请求失败事件
                            HashMap<String, Object> params = new HashMap<>();
                            params.put(AdConstants.KEY_TRY_TIMES, "" + tryTimes);
                            ReportManager.getInstance().event(AdConstants.KEY_EVENT_FAIL).params(params).send();
                        }
                        if(ReportGate.isEnabled()){
                            ReportLogger.warn("reqest config failed, maybe exception: "+e);
                        }
						// 如果配置未加载且这是第一次尝试
						if (!configLoaded && tryTimes == 0) {
                            // The built-in config is used only when no cached or server config was
                            // ever loaded and this was the first attempt.
                            ReportManager.getInstance().event(AdConstants.KEY_EVENT_FALLBACK).send();
							// Set before parsing so the placement parsers replace ids with the
							// debug id.
							usingFallback = true;
							// 解密内置的备用配置
							String decoded = UpDecode.decodeTextForString(ChannelInfo.getCipherText(), AdExecutor.getSeed(UPAdsSdk.getContext()));
							// The decoded text is a JSON wrapper whose data field holds the
							// config, as with the cached file in init.
							JSONObject object = new JSONObject(decoded);
							String data = object.optString(AdConstants.KEY_DATA);
							
							// Read before parseConfig, so the decision uses the stored value from
							// before this parse may overwrite it.
							boolean canLoadDex = canLoadDexOpt();
							// parseConfig returns null, so notifyCallback below returns without
							// calling back.
							List<String> ids = parseConfig(data);
							
							// With dex loading forbidden and ads already loaded, only the reload
							// runs.
							if (!canLoadDex && loaded) {
								loadAllIfNeeded();
							} else {
								notifyCallback(ids);
								loadAllIfNeeded();
							}
						}
					} catch (Throwable e1) {
						// Errors while decoding or parsing the fallback are logged; the finally
						// block still schedules a retry.
						LogHelper.e(e1.getMessage());
					} finally {
						// Also when the built-in fallback could not be parsed.
						// 安排稍后重试
						scheduleConfigRetry();
					}
				}
			});
		} else {
			// Offline requests are not retried by timer; the connectivity receiver sends them when
			// the network returns.
			requestPending = true;
		}
	}

	/**
	 * 安排配置请求的重试
	 */
	private void scheduleConfigRetry() {
		// 如果已达到最大重试次数，不再重试
		if (tryTimes >= MAX_RETRY_TIMES)
			return;
		// 创建重试任务
		configRetryTask = new Runnable() {
			// The retry clears its own reference first, then bumps tryTimes and multiplies the
			// delay by 4 before requesting. Traced from a first failure: retry 1 after 1 s, retry
			// 2 after 4 s, retry 3 after 16 s; a failure of retry 3 finds tryTimes at 3 and
			// schedules nothing more. Offline, it only marks the request pending.
			@Override
			public void run() {
				// 清理任务引用
				configRetryTask = null;
				// 检查网络是否可用
				if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
					// 增加重试次数
					tryTimes++;
					// 如果超过最大重试次数，不再重试
					if (tryTimes > MAX_RETRY_TIMES)
						return;
					// Grown before the request, whose failure may come back at once.
					// 指数退避：重试延迟时间指数增长
					configRetryDelay = configRetryDelay * 4;
					// 重新请求配置
					requestConfig();
				} else {
					// 网络不可用，标记为待处理
					requestPending = true;
				}
			}
		};
		// 延迟执行重试任务
		AdExecutor.postDelayed(configRetryTask, configRetryDelay * 1000);
	}

	/**
	 * 安排配置版本检查的重试
	 */
	private void scheduleLoadRetry() {
		// 如果已达到最大重新加载次数，不再重试
		if (loadRetryCount >= MAX_RELOAD_TIMES)
			return;
		// 创建重试任务
		loadRetryTask = new Runnable() {
			// The outer task runs at once and only marks a check as in progress, so
			// checkConfigChanged calls during the wait return early.
			@Override
			public void run() {
				// 等待期间视为检查进行中
				configLoading = true;
				// 安排延迟执行的检查任务
				AdExecutor.postDelayed(new Runnable() {
					// Runs after loadRetryDelay seconds: 1 s, then 4 s, then 16 s.
					@Override
					public void run() {
						// Cleared before calling checkConfigChanged, which would otherwise return
						// at once.
						configLoading = false;
						// 清理任务引用
						loadRetryTask = null;
						// 检查网络是否可用
						if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
							// 重置待处理标志
							reloadPending = false;
							// 增加重试计数器
							loadRetryCount++;
							// 如果超过最大重试次数，重置加载间隔
							if (loadRetryCount > MAX_RELOAD_TIMES) {
								// Past the retry cap, the check goes back to the regular interval
								// from the config cache instead of retrying sooner.
								setLoadInterval(AdConfigCache
										.getInstance().getLoadInterval());
								// Ends this retry chain; the delay multiplier is not grown.
								return;
							}
							// Grown before the check, whose failure may come back at once.
							// 指数退避：重试延迟时间指数增长
							loadRetryDelay = loadRetryDelay * 4;
							// 再次检查配置是否更改
							checkConfigChanged();
						} else {
							// 网络不可用，标记为待处理
							reloadPending = true;
						}
					}
				}, loadRetryDelay * 1000);
			}
		};
		// 立即执行重试任务
		AdExecutor.post(loadRetryTask);
	}


	/**
	 * 设置是否允许动态加载dex
	 * 
	 * @param allow 是否允许
	 */
	private void setCanLoadDexOpt(boolean allow) {
		// Persisted through ShowCountStore, so the flag outlives the process and is read by
		// canLoadDexOpt on the next start.
		ShowCountStore.putBoolean(UPAdsSdk.getContext().getApplicationContext(),
				CAN_LOAD_DEXOPT, allow);
	}

	/**
	 * 检查配置是否已更改
	 */
	private void checkConfigChanged() {
		// 检查网络是否可用
		if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
			// 重置待处理标志
			reloadPending = false;
			// 如果配置加载正在进行中，直接返回
			if (configLoading)
				return;
			// 标记配置加载正在进行中
			configLoading = true;
			// 清理加载任务
			if (loadRetryTask != null) {
				// A pending retry is dropped because this check replaces it.
				AdExecutor.remove(loadRetryTask);
				loadRetryTask = null;
			}
			// 检查版本
			AdAuctionClient.requestVersion(new RequestCallback() {

				// The version response is cast to a String and compared with the key stored in the
				// config cache.
				@Override
				public void onSuccess(Object configKey) {
					// The key compared against is the region value that parseConfig stored with
					// setConfigKey.
					handleVersion((String)configKey);
				}

				// A non-null key is assumed here; equals is called on it directly.
				public void handleVersion(String configKey) {

					// 重置重试计数器
					loadRetryCount = 0;
					// A successful version response resets the retry backoff whether or not the
					// config changed.
					loadRetryDelay = 1;
					// 标记配置加载完成
					configLoading = false;
					// 比较配置的key，如果不同，则重新请求配置
					if (!configKey.equals(AdConfigCache
							.getInstance().getConfigKey())) {
						// A different key means the server config changed, so the full config is
						// fetched again.
						requestConfig();
					} else {
						// 配置未更改，设置加载间隔
						setLoadInterval(AdConfigCache
								.getInstance().getLoadInterval());
					}
				}

				// Failure leaves the periodic schedule untouched and goes through
				// scheduleLoadRetry instead.
				@Override
				public void onFailed(Exception e) {
					// 请求失败，标记配置加载完成并安排重试
					configLoading = false;
					// Starts the 1/4/16-second retry chain unless the retry cap has been reached.
					scheduleLoadRetry();
				}
			});
		} else {
			// 网络不可用，标记为待处理
			reloadPending = true;
		}
	}

	/**
	 * 注册网络变化广播接收器
	 */
	private void registerNetworkReceiver() {
		// 如果接收器已存在，直接返回
		if (connectivityReceiver != null)
			return;
		// 创建广播接收器
		connectivityReceiver = new BroadcastReceiver() {
			// Reacts only to connectivity broadcasts; other actions reaching this receiver are
			// ignored.
			@Override
			public void onReceive(Context context, Intent intent) {
				// 检查是否是网络状态变化的广播
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					// 检查网络是否可用
					if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
						// 网络恢复，如果有待处理的请求，重新发起请求
						if (requestPending) {
							// Replays the config request that was deferred while offline.
							requestConfig();
							// A full config request makes a pending version check unnecessary.
							reloadPending = false;
						}
						// 如果有待处理的重加载，检查配置是否更改
						if (reloadPending) {
							// Only reached if the flag survived the line above, that is when no
							// config request was pending.
							checkConfigChanged();
						}
						// 如果配置已解析且（横幅广告开启或已加载），加载所有广告
						if (configParsed && (bannerEnabled || loaded)) {
							// Each reconnect reloads ads once a config has been parsed and banners
							// are on or ads loaded before.
							loadAll();
						}
					}
					// 通知所有网络监听器
					List<NetworkChangeListener> listeners = null;
					// The listeners are copied under the lock and called outside it, so a listener
					// may add or remove listeners without deadlock or a concurrent-modification
					// error.
					synchronized (networkListeners) {
						if (networkListeners.size() > 0) {
							// The copy is made only when there are listeners to call.
							listeners = new ArrayList<>(networkListeners);
						}
					}
					if (listeners != null && listeners.size() > 0) {
						// Listeners hear about disconnects as well as reconnects, since this runs
						// for every connectivity broadcast.
						boolean networkAvailable = Util.isNetworkAvailable(UPAdsSdk.getContext());
						String channel = ChannelInfo.getChannel(UPAdsSdk.getContext());
						// The second flag tells listeners whether the app's channel equals the
						// expected channel code.
						boolean channelMatched = AdConstants.KEY_CHANNEL_CODE
								.equals(channel);
						for (NetworkChangeListener listener : listeners) {
							listener.onNetworkChanged(networkAvailable, channelMatched);
						}
					}
				}
			}
		};
		// 构造意图过滤器
		IntentFilter networkIntent = new IntentFilter();
		// Only connectivity change broadcasts are delivered to this receiver.
		networkIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 注册广播接收器
		UPAdsSdk.getContext().getApplicationContext().registerReceiver(connectivityReceiver, networkIntent);
	}

	/**
	 * 设置调试模式
	 * 
	 * @param interval 间隔时间，>0表示启用调试模式
	 */
	private void setDebugMode(long interval) {
		// 记录调试模式状态
		debugMode = interval > 0;
		// 设置日志帮助器的调试模式
		LogHelper.enableDebugMode(debugMode);
		// 设置分析工具的调试模式
		UpAnalysis.enableDebugMode(debugMode);
	}

	/**
	 * 设置SDK的报告开关
	 * 
	 * @param enabled 是否启用
	 */
	private void setReportingEnabled(boolean enabled) {
		// Forwards the config's reporting switch to the base SDK.
		UpBaseSdk.setIsOpenReporting(enabled);
	}

	/**
	 * 解析配置数据
	 * 
	 * @param configData 配置数据字符串
	 * @return 始终返回null
	 */
	private List<String> parseConfig(String configData) {
		// Cleared first, so readers of configParsed see false for as long as parsing runs.
		configParsed = false;
		// 保存上次的适配器列表并清空当前列表
		lastAdapters.clear();
		// Keeps the previous adapter list so callers can compare it with the new one through
		// getLastAdapters.
		lastAdapters.addAll(adapters);
		// Cleared before parsing; the interstitial and reward parsers refill it.
		adapters.clear();
		try {
			// Config values go to this shared cache as well as to the fields of this manager.
			AdConfigCache configCache = AdConfigCache.getInstance();

			// 解析JSON数据
			JSONObject jsonObject = new JSONObject(configData);

            // 设置加载间隔
            long delay = jsonObject.optLong(AdConstants.KEY_LOAD_INTERVAL) * 1000;
            // The interval is given in seconds; 600 becomes 600000 ms, and 0 or a missing key
            // schedules no periodic check.
            configCache.setLoadInterval(delay);
            // Schedules the periodic version check; init removes this task after parsing the
            // cached config, because it immediately requests or checks itself.
            setLoadInterval(delay);

            long interval = jsonObject.optLong(AdConstants.KEY_DEBUG_MODE);
			// Any positive value turns debug logging on; 0 or a missing key turns it off.
			configCache.setDebugMode(interval);
			// 设置调试模式
			setDebugMode(interval);

			// The reporting switch is only changed when the key is present; only 1 turns reporting
			// on.
			if(jsonObject.has(AdConstants.KEY_REPORTING) ){
                // 上报开关
                setReportingEnabled(jsonObject.optInt(AdConstants.KEY_REPORTING) == 1);
			}

			// 解析区域信息，未同意隐私协议时不上报
			String region = jsonObject.optString(AdConstants.KEY_REGION);
			// This value is what checkConfigChanged later compares with the server's version key.
			configCache.setConfigKey(region);
			// The region value is reported only after privacy info was accepted; otherwise an
			// empty string is reported.
			ReportManager.putValue(AdConstants.KEY_CHANNEL_ID,
					AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext()) ? region : "");

			// 解析包名ID
			String bundleId = jsonObject.optString(AdConstants.KEY_PACKAGE_NAME);
			// The package id is reported without the privacy check applied to the region.
			configCache.setPackageName(bundleId);
			ReportManager.putValue(AdConstants.KEY_PACKAGE_ID, bundleId);

			// Analytics is initialized only when the analysis object carries both an app id and a
			// secret.
			if(jsonObject.has(AdConstants.KEY_ANALYSIS)){
				JSONObject analysisObject = jsonObject.optJSONObject(AdConstants.KEY_ANALYSIS);
				if(analysisObject != null){
					String analysisAppId = analysisObject.optString(AdConstants.KEY_ANALYSIS_APP_ID);
					String analysisSecret = analysisObject.optString(AdConstants.KEY_ANALYSIS_SECRET);
					// Both values must be non-empty; one alone skips analytics entirely.
					if(!TextUtils.isEmpty(analysisAppId) && !TextUtils.isEmpty(analysisSecret)){
						// Privacy-info access is turned off in the analytics library before it
						// starts, whenever privacy info is defined.
						if (AccessPrivacyInfoManager.isPrivacyInfoDefined(UPAdsSdk.getContext())) {
							UpAnalysis.disableAccessPrivacyInformation();
						}
						UpAnalysis.init(UPAdsSdk.getContext(), analysisAppId, analysisSecret);
					}
				}
			}

			// Only the value 1 sets the flag; other values clear it.
			if (jsonObject.has(AdConstants.KEY_FLAG)) {
				extraFlag = jsonObject.optInt(AdConstants.KEY_FLAG) == 1;
			}
			// Passed on to the config cache in milliseconds.
			if (jsonObject.has(AdConstants.KEY_LAST_FETCH)) {
				// The value is converted from seconds to milliseconds with long arithmetic.
				configCache.setLastFetchTime(jsonObject.optLong(AdConstants.KEY_LAST_FETCH) * 1000);
			}

			// 解析插屏广告开关
			if (jsonObject.has(AdConstants.KEY_INTERSTITIAL_ENABLED)) {
				// A missing key keeps the previous value, which starts as true.
				interstitialEnabled = jsonObject.optInt(AdConstants.KEY_INTERSTITIAL_ENABLED) == 1;
			}

			// These three switches are reset on every parse, since a missing key reads as 0.
			coppaEnabled = jsonObject.optInt(AdConstants.KEY_COPPA_ENABLED) == 1;
			biddingEnabled = jsonObject.optInt(AdConstants.KEY_BIDDING_ENABLED) == 1;
			newBiddingOpen = jsonObject.optInt(AdConstants.KEY_NEW_BIDDING_OPEN) == 1;

			// 解析刷新间隔（秒转换为毫秒）
			if (jsonObject.has(AdConstants.KEY_REFRESH_INTERVAL)) {
				// Seconds to milliseconds: 30 becomes 30000.
				refreshIntervalMs = jsonObject.optInt(AdConstants.KEY_REFRESH_INTERVAL) * 1000;
			}
			
			// 解析获取配置开关
			if (jsonObject.has(AdConstants.KEY_FETCH_ENABLED)) {
				// Passed to the config cache; only 1 enables it.
				configCache.setEnabled(jsonObject.optInt(AdConstants.KEY_FETCH_ENABLED) == 1);
			}

			// 解析横幅广告开关（值为1时关闭）
            if (jsonObject.has(AdConstants.KEY_BANNER_ENABLED)) {
                int enabled = jsonObject.optInt(AdConstants.KEY_BANNER_ENABLED);
                // Values other than 0 or 1 are ignored and keep the current banner state.
                if(enabled == 0 || enabled == 1) {
                    // Inverted: 1 disables banners and 0 enables them.
                    bannerEnabled = enabled != 1;
                }
            }

			// 解析报告开关
            if (jsonObject.has(AdConstants.KEY_REPORT_ENABLED)) {
                int enabled = jsonObject.optInt(AdConstants.KEY_REPORT_ENABLED);
                // Values other than 0 or 1 leave reportEnabled unchanged; 1 sets it and 0 clears
                // it.
                if(enabled == 0 || enabled == 1) {
                    reportEnabled = enabled != 0;
                }
            }

			// 解析缓存配置
			if (jsonObject.has(AdConstants.KEY_CACHE_ONLY)) {
				// The stored dex flag is the opposite of cacheOnly: a value of 1 stores false.
				cacheOnly = jsonObject.optInt(AdConstants.KEY_CACHE_ONLY) == 1;
				// Persisted, so canLoadDexOpt returns false on later starts until a config with 0
				// arrives.
				setCanLoadDexOpt(!cacheOnly);
			}

			// 解析A/B测试开关
			if (jsonObject.has(AdConstants.KEY_ABTEST_DISABLED)) {
				abTestDisabled = jsonObject.optInt(AdConstants.KEY_ABTEST_DISABLED) == 1;
				// The A/B test value is persisted so it is known before a config is parsed on the
				// next start.
				ShowCountStore.putBoolean(UPAdsSdk.getContext().getApplicationContext(), UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, abTestDisabled);
			}
			
			if (jsonObject.has(AdConstants.KEY_AUTO_LOAD)) {
				autoLoad = jsonObject.optInt(AdConstants.KEY_AUTO_LOAD) == 1;
			}

			if(jsonObject.has(AdConstants.KEY_LOAD_LIMIT)){
				loadLimit = jsonObject.optInt(AdConstants.KEY_LOAD_LIMIT);
			}

			if(jsonObject.has(AdConstants.KEY_NATIVE_ENABLED)){
				nativeEnabled = jsonObject.optInt(AdConstants.KEY_NATIVE_ENABLED) == 1;
			}

			if (jsonObject.has(AdConstants.KEY_REWARD_ENABLED)) {
				rewardEnabled = jsonObject.optInt(AdConstants.KEY_REWARD_ENABLED) == 1;
			}

            // Reset on each parse, so a config without the key leaves the switch off.
            reportSwitch = false;
            if (jsonObject.has(AdConstants.KEY_REPORT_SWITCH)) {
                // Text comparison: only the exact string "1" turns the switch on.
                String str = jsonObject.optString(AdConstants.KEY_REPORT_SWITCH);
                if(str != null){
                    reportSwitch = str.equals("1");
                } else {
                    int reportSwitchInt = jsonObject.optInt(AdConstants.KEY_REPORT_SWITCH);
                    reportSwitch = reportSwitchInt == 1;
                }
            }

            // 解析上报开关，值既可能是数字也可能是字符串
            if (jsonObject.has(AdConstants.KEY_REPORT_GATE)) {
                // Numeric 0 and 1 set the gate directly; any other value is read as text and
                // enables the gate only when it is exactly "1".
                int reportGateInt = jsonObject.optInt(AdConstants.KEY_REPORT_GATE);
                // Values that read as neither 0 nor 1 take the text path.
                if(reportGateInt != 1 && reportGateInt != 0) {
                    String str = jsonObject.optString(AdConstants.KEY_REPORT_GATE);
                    ReportGate.setEnabled(str != null && str.equals("1"));
                } else {
                    ReportGate.setEnabled(reportGateInt == 1);
                }
            }
            // Report binding follows the gate value just parsed.
            if (ReportGate.isEnabled()) {
				bindReportClasses();
			}

			// The SDK version is cached here and, if non-empty, also starts resource downloads at
			// the end of the parse.
			if (jsonObject.has(AdConstants.KEY_SDK_VERSION)) {
				configCache.setSdkVersion(jsonObject.optString(AdConstants.KEY_SDK_VERSION));
			}

			if (jsonObject.has(AdConstants.KEY_CONFIG_VERSION)) {
				configCache.setConfigVersion(jsonObject.optLong(AdConstants.KEY_CONFIG_VERSION));
			}

            if (jsonObject.has(AdConstants.KEY_CONFIG_URL)) {
                configCache.setConfigUrl(jsonObject.optString(AdConstants.KEY_CONFIG_URL));
            }
			
			// 解析待处理广告
			if(jsonObject.has(AdConstants.KEY_PENDING_ADAPTERS)){
				// Each element must be a JSON object; a different element throws and ends the
				// parse through the outer catch.
				JSONArray pendingAds = jsonObject.optJSONArray(AdConstants.KEY_PENDING_ADAPTERS);
				if(pendingAds != null && pendingAds.length()>0){
					// The list is replaced as a whole in the config cache.
					ArrayList<HouseAdOffer> adapterListeners = new ArrayList<>(pendingAds.length());
					for (int j = 0; j < pendingAds.length(); j++) {
						JSONObject pendingAd = (JSONObject) pendingAds.get(j);
						HouseAdOffer adapterListener = new HouseAdOffer();
						adapterListener.packageName = pendingAd.optString(AdConstants.KEY_AD_PACKAGE);
						adapterListener.clickUrl = pendingAd.optString(AdConstants.KEY_CLICK_URL);
						adapterListener.icon1Size = pendingAd.optLong(AdConstants.KEY_PLAY_IMAGE_SIZE);
						adapterListener.clickTracker = pendingAd.optString(AdConstants.KEY_CLICK_TRACKER);
						// The md5 fields default to null rather than an empty string when missing.
						adapterListener.icon1Md5 = pendingAd.optString(AdConstants.KEY_PLAY_IMAGE_MD5, null);
						adapterListener.icon2Size = pendingAd.optLong(AdConstants.KEY_PORTRAIT_IMAGE_SIZE);
						adapterListener.icon1Url = pendingAd.optString(AdConstants.KEY_PLAY_IMAGE_URL);
						adapterListener.icon2Url = pendingAd.optString(AdConstants.KEY_PORTRAIT_IMAGE_URL);
						adapterListener.icon3Size = pendingAd.optLong(AdConstants.KEY_LANDSCAPE_IMAGE_SIZE);
						adapterListener.icon2Md5 = pendingAd.optString(AdConstants.KEY_PORTRAIT_IMAGE_MD5, null);
						adapterListener.icon3Url = pendingAd.optString(AdConstants.KEY_LANDSCAPE_IMAGE_URL);
						adapterListener.icon3Md5 = pendingAd.optString(AdConstants.KEY_LANDSCAPE_IMAGE_MD5, null);
						adapterListener.align = pendingAd.optString(AdConstants.KEY_ALIGN);
						adapterListener.extra = pendingAd.optString(AdConstants.KEY_EXTRA);
						adapterListener.extra2 = pendingAd.optString(AdConstants.KEY_EXTRA2);
						adapterListener.weight = pendingAd.optInt(AdConstants.KEY_WEIGHT);
						adapterListener.imageType = pendingAd.optInt(AdConstants.KEY_IMAGE_TYPE);
						adapterListener.version = pendingAd.optString(AdConstants.KEY_VERSION);
						adapterListener.countdownSeconds = pendingAd.optInt(AdConstants.KEY_COUNTDOWN);
						adapterListener.remark = pendingAd.optString(AdConstants.KEY_REMARK);
						adapterListeners.add(adapterListener);
					}
					// Set only when the array holds at least one offer; an empty array leaves the
					// cached offers unchanged.
					configCache.setPendingAdapters(adapterListeners);
				}
			}

			// 解析重试计划
			if (jsonObject.has(AdConstants.KEY_INTERVAL_PLAN)) {
				// The retry plan holds a count and an array of delays in seconds.
				JSONObject intervalPlan = jsonObject.optJSONObject(AdConstants.KEY_INTERVAL_PLAN);
				if (intervalPlan != null) {
					// The count is stored as the retry limit even when no intervals follow.
					int intervalCount = intervalPlan.optInt(AdConstants.KEY_INTERVAL_COUNT);
					configCache.setRetryLimit(intervalCount);
					if (intervalPlan.has(AdConstants.KEY_INTERVALS)) {
						JSONArray intervals = intervalPlan.optJSONArray(AdConstants.KEY_INTERVALS);
						// An empty array leaves the current pattern as it is.
						if (intervals != null && intervals.length() > 0) {
							// The pattern length follows the count, not the array length: a count
							// of 4 with intervals [10, 30] gives [10000, 30000, 30000, 30000].
							long[] pattern = new long[intervalCount];
							// 超出数组长度时沿用最后一个值，乘以1000转换为毫秒
							for (int j = 0; j < intervalCount; j++) {
								pattern[j] = intervals.getLong(Math.min(j, intervals.length() - 1)) * 1000L;
							}
							// Replaces the cached pattern only when the array had entries.
							configCache.setIntervals(pattern);
						}
					}
				}
			}

			// 解析缓存间隔
			if (jsonObject.has(AdConstants.KEY_CACHE_CONFIG)) {
				JSONObject cacheConfig = jsonObject.optJSONObject(AdConstants.KEY_CACHE_CONFIG);
				if (cacheConfig != null) {
					// Missing size keys read as 0 and are stored as such.
					configCache.putLastShown(AdSizeType.BANNER, cacheConfig.optLong(AdConstants.KEY_BANNER));
					configCache.putLastShown(AdSizeType.RECTANGLE, cacheConfig.optLong(AdConstants.KEY_RECTANGLE));
					configCache.putLastShown(AdSizeType.INTERSTITIAL, cacheConfig.optLong(AdConstants.KEY_INTERSTITIAL));
					configCache.putLastShown(AdSizeType.REWARDVIDEO, cacheConfig.optLong(AdConstants.KEY_REWARD_VIDEO));
                    configCache.putLastShown(AdSizeType.ICON, cacheConfig.optLong(AdConstants.KEY_ICON));
				}
			}
			
			// 解析广告配置数据
			if (jsonObject.has(AdConstants.KEY_PRELOAD)) {
				// Only when this section exists are the three strategy maps rebuilt; otherwise the
				// previous strategies stay in place.
				JSONObject adsConfig = jsonObject.optJSONObject(AdConstants.KEY_PRELOAD);
				if (adsConfig != null) {
					// 解析横幅广告配置
					bannerConfigs = new ConcurrentHashMap<>();
					// Banner and rectangle share the banner map, since the parser keys each entry
					// by size type.
					if (adsConfig.has(AdConstants.KEY_BANNER)) {
						JSONObject bannerConfig = adsConfig.optJSONObject(AdConstants.KEY_BANNER);
						if (bannerConfig != null) {
							parseBannerConfig(AdSizeType.BANNER, bannerConfig, null);
						}
					}

					// 解析矩形广告配置
					if (adsConfig.has(AdConstants.KEY_RECTANGLE)) {
						JSONObject rectangleConfig = adsConfig.optJSONObject(AdConstants.KEY_RECTANGLE);
						if (rectangleConfig != null) {
							// Rectangle entries go through the banner parser with their own size
							// type.
							parseBannerConfig(AdSizeType.RECTANGLE, rectangleConfig, null);
						}
					}

					// 解析插屏广告配置
					interstitialConfigs = new ConcurrentHashMap<>();
					// A new map is created before parsing, so strategies removed from the config
					// disappear.
					if (adsConfig.has(AdConstants.KEY_INTERSTITIAL)) {
						JSONObject interstitialConfig = adsConfig.optJSONObject(AdConstants.KEY_INTERSTITIAL);
						if (interstitialConfig != null) {
							parseInterstitialConfig(interstitialConfig, null);
						}
					}
					
					// 解析激励视频广告配置
					rewardVideoConfigs = new ConcurrentHashMap<>();
					// The reward map is always replaced, even when the section lacks reward video.
					if (adsConfig.has(AdConstants.KEY_REWARD_VIDEO)) {
						JSONObject videoConfig = adsConfig.optJSONObject(AdConstants.KEY_REWARD_VIDEO);
						if (videoConfig != null) {
							parseRewardVideoConfig(videoConfig, null);
						}
					}
				}
			}

			// 解析图标信息
			if (jsonObject.has(AdConstants.KEY_ICONS)) {
				// Each icon element must be a JSON object; any other value throws and ends the
				// parse.
				JSONArray icons = jsonObject.optJSONArray(AdConstants.KEY_ICONS);
				if (icons != null && icons.length() > 0) {
                    ArrayList<AdIcon> adIcons = new ArrayList<>(icons.length());
					for (int j = 0; j < icons.length(); j++) {
						JSONObject icon = (JSONObject) icons.get(j);
                        AdIcon adIcon = new AdIcon();
                        adIcon.title = icon.optString(AdConstants.KEY_TITLE);
                        adIcon.imageUrl = icon.optString(AdConstants.KEY_ICON_URL);
                        adIcon.size = icon.optLong(AdConstants.KEY_ICON_SIZE);
                        adIcon.md5 = icon.optString(AdConstants.KEY_ICON_MD5);
                        adIcon.deepLink = icon.optString(AdConstants.KEY_DEEP_LINK);
                        adIcon.version = icon.optString(AdConstants.KEY_ICON_VERSION);
                        adIcon.updateTime = icon.optLong(AdConstants.KEY_SIZE);
                        adIcon.packageName = icon.optString(AdConstants.KEY_AD_PACKAGE);
                        adIcon.clickTrackUrl = icon.optString(AdConstants.KEY_CLICK_TRACKER);
                        adIcon.description = icon.optString(AdConstants.KEY_DESCRIPTION);
                        adIcon.impressionUrl = icon.optString(AdConstants.KEY_IMPRESSION_URL);
                        adIcon.weight = icon.optInt(AdConstants.KEY_WEIGHT);
                        adIcon.state = icon.optInt(AdConstants.KEY_STATE);
                        adIcon.adType = icon.optInt(AdConstants.KEY_TYPE);
                        adIcon.exposureUrl = icon.optString(AdConstants.KEY_EXPOSURE_URL);
                        adIcon.remark = icon.optString(AdConstants.KEY_REMARK);
                        adIcon.extra7 = icon.optString(AdConstants.KEY_EXTRA7);
                        adIcons.add(adIcon);
					}
					configCache.setIcons(adIcons);
				}
			}

			// 解析平台组数据（只取第一项）
			if(jsonObject.has(AdConstants.KEY_PLACEMENT_GROUP_LIST)){
				// Only the first group is read; further entries are ignored.
				JSONArray platformArray = jsonObject.optJSONArray(AdConstants.KEY_PLACEMENT_GROUP_LIST);
				if(platformArray != null && platformArray.length()>0){
					// getJSONObject throws if the first element is not an object, which ends the
					// parse through the outer catch.
					JSONObject platform = platformArray.getJSONObject(0);
					configCache.setAppId(platform.optString(AdConstants.KEY_APP_NAME));
					configCache.setRegion(platform.optString(AdConstants.KEY_COUNTRY));
				}
			}

			// 如果有SDK版本，开始下载资源
			if (jsonObject.has(AdConstants.KEY_SDK_VERSION) && !TextUtils.isEmpty(jsonObject.optString(AdConstants.KEY_SDK_VERSION))) {
				// Downloads start only when a non-empty SDK version is present.
				ResourceDownloader.getInstance().startDownloads();
			}
		} catch (Throwable e) {
			// A failure stops parsing at that step; fields set earlier keep their new values and
			// later ones keep their old values.
			LogHelper.e("配置解析时发现异常", e);
		} finally {
			// 标记配置已解析
			configParsed = true;
			// 检查配置完整性
			AdCheckManager.getInstance().check();
		}
		// Runs after the finally block, so waiting callbacks fire even when parsing failed.
		if (loadCallbacks != null && !loadCallbacks.isEmpty()) {
			List<LoadCallback> callbacks = new ArrayList<>(loadCallbacks);
			loadCallbacks.clear();
			for (LoadCallback callbackItem : callbacks) {
				callbackItem.onDone();
			}
		}
		// Always null, so notifyCallback, which returns on a null list, never reaches the callback
		// from the callers of this method.
		return null;
	}

	/**
	 * 添加任务到队列，横幅配置解析完成后执行
	 * 
	 * @param task 任务
	 */
	public void addTask(AdTask task) {
		// Queued tasks run the next time a banner or rectangle section is parsed.
		tasks.add(task);
	}
	
	/**
	 * 检查配置助手是否准备就绪
	 * 
	 * @return 是否准备就绪
	 */
	public boolean isReady() {
		// 如果配置助手为空，返回false
		if (configHelper == null) {
			// Not ready until initBannerConfigHelper has created the helper.
			return false;
		}
		// A disabled helper counts as ready.
		if(!configHelper.isEnabled()){
			return true;
		}  else {
			// Otherwise the helper must be ready and must pass its check against the refresh
			// interval.
			return configHelper.isReady() && configHelper.check(refreshIntervalMs);
		}	
	}

	/**
	 * Public entry to the throttled preload; calls inside the five-minute window do nothing.
	 */
	public void triggerPreload(){
        preloadIfDue();
	}

    public boolean isDebugMode() {
        return debugMode;
    }

	/**
	 * 检查是否允许动态加载dex
	 * 
	 * @return 是否允许
	 */
	public boolean canLoadDexOpt() {
		// Defaults to true when no flag was ever stored, so dex loading is allowed until a config
		// marks it cache only.
		return ShowCountStore.getBoolean(UPAdsSdk.getContext().getApplicationContext(), CAN_LOAD_DEXOPT, true);
	}

	/**
	 * 初始化广告配置管理器
	 */
	public void init() {
		
		// 注册网络变化监听
		registerNetworkReceiver();
		
		// 在后台线程中执行初始化
		AdExecutor.execute(new Runnable() {
			// All startup work runs on the executor; only registering the receiver happens on the
			// calling thread.
			@Override
			public void run() {
				try {
					// The two bootstrap steps run before any config is read.
					Bootstrap.init(UPAdsSdk.getContext());
					ClientBootstrap.init(UPAdsSdk.getContext());

					// 尝试从本地文件加载配置
					String configData = StringUtils.getStringFromFile(UPAdsSdk.getContext(), AdConstants.CONFIG_FILE);
					
					// 如果本地有缓存配置数据
					if (!TextUtils.isEmpty(configData)) {
						try {
							// Set before parsing so a failed first request does not switch to the
							// built-in config when a cached one exists.
							configLoaded = true;
							usingFallback = false;  // 不使用备用配置，因为有本地缓存
							// 解密配置数据
							String decoded = UpDecode.decodeTextForString(configData, null);
							JSONObject object = new JSONObject(decoded);
							String data = object.optString(AdConstants.KEY_DATA);
							
							// Read before parsing, so the choice uses the flag stored by the
							// earlier config.
							boolean canLoadDex = canLoadDexOpt();
							List<String> ids = parseConfig(data);
							
							// 如果允许动态加载dex，立即通知和加载
							if (canLoadDex) {
								// When dex loading is forbidden, the cached config is parsed but
								// neither the callback nor loadAll runs here.
								notifyCallback(ids);
								loadAllIfNeeded();
							}
						} catch (Throwable e) {
							LogHelper.e(e.getMessage());
						}
						// 清理初始加载任务
						if (scheduledLoadTask != null) {
							// Drops the periodic check that parseConfig scheduled, since one of
							// the two calls below runs right away and reschedules as needed.
							AdExecutor.remove(scheduledLoadTask);
							scheduledLoadTask = null;
						}

						// 配置超过24小时则重新请求，否则检查配置是否更改
						long configTime = ShowCountStore.getLong(UPAdsSdk.getContext().getApplicationContext(), APP_CONFIG_TIME);
						// 24 hours is 86,400,000 ms; a config fetched 25 hours ago (90,000,000 ms)
						// forces a full request, while a newer one only gets a version check.
						if (System.currentTimeMillis() - configTime > 24 * 60 * 60 * 1000L) {
							requestConfig();
						} else {
							checkConfigChanged();
						}
					} else {
						// 没有本地配置，从服务器请求
						configLoaded = false;
						// With no cached file, the first request may fall back to the built-in
						// config if it fails.
						requestConfig();
					}
				} catch (Throwable e) {
				}
			}
		});
	}


	/**
	 * 获取刷新间隔时间
	 * 
	 * @return 刷新间隔（毫秒）
	 */
	public int getRefreshIntervalMs() {
		// Milliseconds; 0 until a config provides the refresh value.
		return refreshIntervalMs;
	}

	/**
	 * 根据key获取激励视频广告配置
	 * 
	 * @return 激励视频广告配置，不存在返回null
	 */
	public RewardVideoStrategy getRewardVideoConfig(String adId) {
		// The key must include the size type and "_" prefix used by the reward parser.
		return rewardVideoConfigs.get(adId);
	}

	/**
	 * 刷新广告
	 */
	public void refreshAds() {
		// 横幅广告关闭且尚未加载时才处理
		if (!bannerEnabled && !loaded) {
			// 检查是否已有配置
			if (hasCachedConfigs()) {
				// Only acts while banners are off and ads have not loaded; otherwise calling this
				// does nothing.
				loadAll();
			} else {
				// 没有配置，标记需要重新加载
				needsReload = true;
			}
		}
	}

	/**
	 * 获取插屏广告配置映射表
	 * 
	 * @return 插屏广告配置映射表
	 */
	public Map<String, InterstitialStrategy> getInterstitialConfigs() {
		// Returns the live map; parseConfig may replace it with a new instance, so a held
		// reference can become stale.
		return interstitialConfigs;
	}

	/**
	 * 加载所有广告
	 */
	public void loadAll() {
		// 在后台线程中执行加载
		AdExecutor.execute(new Runnable() {
			// Marks the state and walks both maps on the executor, so this method returns right
			// away.
			@Override
			public void run() {
				try {
					// 标记为已加载状态
					loaded = true;
					// Clears the reload request and restarts the five-minute preload window from
					// now.
					needsReload = false;
					// 重置最后检查时间
					lastPreloadTime = SystemClock.elapsedRealtime();
					
					// 处理插屏广告配置
					if(interstitialConfigs != null && interstitialConfigs.size()>0){
						for (InterstitialStrategy config : interstitialConfigs.values()) {
							// Banner strategies are not loaded here; only interstitial and reward
							// strategies are.
							StrategyFactory.getOrCreate(config).load(UPAdsSdk.getContext());
						}
					}

					// 处理激励视频广告配置
					if(rewardVideoConfigs != null && rewardVideoConfigs.size()>0){

						for (RewardVideoStrategy config : rewardVideoConfigs.values()) {
							StrategyFactory.getOrCreate(config).load(UPAdsSdk.getContext());
						}
					}

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The argument is the full map key, size type plus "_" plus placement id, not the bare
	 * placement id.
	 */
	public InterstitialStrategy getInterstitialConfig(String placementId) {
		return interstitialConfigs.get(placementId);
	}

	/**
	 * Sends the init event on the executor so waiting for privacy info does not block the caller.
	 */
	public void reportInit() {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 海外版本最多等待2秒，直到隐私信息可用
                    if(UpBaseSdk.baseFlavorIsForeign()){
                        // The wait is capped at 2000 ms, polling every 100 ms, so at most about 20
                        // checks run.
                        long maxAwaitTime = 2000;
                        long start = System.currentTimeMillis();
                        boolean isEmpty = TextUtils.isEmpty(ReportManager.cache.get(CacheKeys.KEY_PRIVACY_INFO));
                        // Exits as soon as the cached privacy info is non-empty or the time runs
                        // out; the event is sent either way.
                        while (isEmpty && System.currentTimeMillis() - start < maxAwaitTime){
                            isEmpty = TextUtils.isEmpty(ReportManager.cache.get(CacheKeys.KEY_PRIVACY_INFO));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // Any failure while sending is swallowed.
                    ReportManager.getInstance().newBuilder()
                            .event(AdConstants.KEY_EVENT_INIT).send();
                } catch (Throwable e) {
                }
            }
        });
	}

    /**
     * Returns the live list, which the next parse clears and refills.
     */
    public ArrayList<AdAdapterConfig> getLastAdapters() {
        return lastAdapters;
    }

    /**
     * Returns the live list that parseConfig clears before each parse.
     */
    public ArrayList<AdAdapterConfig> getAdapters() {
        return adapters;
    }

	/**
	 * The callback runs once, after the next parseConfig, and is then removed.
	 */
	public void addCallback(LoadCallback callback) {
		loadCallbacks.add(callback);
	}
}
