package com.up.ads.strings;

/**
 * Names shared by the ad SDK: the JSON keys of the ad config (the stand-in server's config uses
 * the same), report events, storage and file names, and resource names.
 */
public class AdConstants {
    // config envelope, storage and events
    public static final String KEY_DATA = "data";
    /**
     * These are saved file and storage key names. If a value changes, data already saved under the
     * old name is no longer found.
     */
    public static final String CONFIG_FILE = "up_ads_config.json";
    public static final String KEY_CONFIG_TIME = "config_time";
    public static final String KEY_TRY_TIMES = "try_times";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_PACKAGE_ID = "package_id";
    /** Installer of the app store the channel check compares with. */
    public static final String KEY_CHANNEL_CODE = "com.android.vending";
    /**
     * Report event names all start with an underscore. The STAT_DOWN names below use the same
     * pattern for resource downloads.
     */
    public static final String KEY_EVENT_REQUEST = "_config_request";
    public static final String KEY_EVENT_SUCCESS = "_config_success";
    public static final String KEY_EVENT_FAIL = "_config_fail";
    public static final String KEY_EVENT_FALLBACK = "_config_fallback";
    public static final String KEY_EVENT_INIT = "_sdk_init";
    public static final String KEY_DEBUG_PLACEMENT = "debug";
    public static final String KEY_UNZIP_URL = "unzip_url";
    public static final String STAT_DOWN_START = "_res_down_start";
    public static final String STAT_DOWN_SUCCESS = "_res_down_success";
    public static final String STAT_DOWN_FAIL = "_res_down_fail";
    public static final String KEY_AFF_JSON = "aff_json";
    public static final String KEY_REQUEST_ID = "request_id";
    /**
     * This is the short key ri. KEY_REQUEST_ID is the long key request_id. The two are separate
     * keys and can't be swapped for each other.
     */
    public static final String REQUEST_ID_KEY = "ri";

    // companion report SDKs, bound by reflection
    public static final String PLAY_REPORT_CLASS = "com.hola.pay.PlayReport";
    /**
     * Each report class has a matching listener class. Both are full class names, so a lookup by
     * reflection finds them only while they match the companion SDK's names exactly.
     */
    public static final String PLAY_REPORT_CHECK_CLASS = "com.hola.pay.PlayReportListener";
    public static final String ZF_REPORT_CLASS = "com.aly.zflog.ZFReport";
    public static final String ZF_REPORT_CHECK_CLASS = "com.aly.zflog.ZFReportListener";

    // directories and files
    public static final String BASE_DIR_NAME = "up_ads";
    public static final String RESOURCE_DIR_NAME = "res";
    public static final String DOWNLOAD_DIR_NAME = "download";
    public static final String CACHE_DIR_NAME = "cache";
    /**
     * These go on either side of a cache file's name. For example, main_ + x + .zip.tmp gives
     * main_x.zip.tmp.
     */
    public static final String CACHE_FILE_PREFIX = "main_";
    public static final String CACHE_FILE_SUFFIX = ".zip.tmp";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    /**
     * A package name is appended directly after id=. MARKET_PREFIX gives the store app's link, and
     * WEB_PREFIX gives the browser page for the same app.
     */
    public static final String MARKET_PREFIX = "market://details?id=";
    public static final String WEB_PREFIX = "https://play.google.com/store/apps/details?id=";

    // resources looked up by name
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_ID = "id";
    public static final String ICON_LAYOUT = "up_icon_ad";
    public static final String ICON_IMAGE_ID = "up_icon_ad_image";
    public static final String ICON_TITLE_ID = "up_icon_ad_title";
    public static final String ICON_DESC_ID = "up_icon_ad_desc";

    // top level of the config data
    public static final String KEY_LOAD_INTERVAL = "load_interval";
    public static final String KEY_DEBUG_MODE = "debug_mode";
    public static final String KEY_REPORTING = "reporting";
    public static final String KEY_REGION = "region";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_ANALYSIS = "analysis";
    public static final String KEY_ANALYSIS_APP_ID = "analysis_app_id";
    public static final String KEY_ANALYSIS_SECRET = "analysis_secret";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_LAST_FETCH = "last_fetch";
    public static final String KEY_INTERSTITIAL_ENABLED = "interstitial_enabled";
    public static final String KEY_COPPA_ENABLED = "coppa_enabled";
    public static final String KEY_BIDDING_ENABLED = "bidding_enabled";
    public static final String KEY_NEW_BIDDING_OPEN = "new_bidding_open";
    public static final String KEY_REFRESH_INTERVAL = "refresh_interval";
    public static final String KEY_FETCH_ENABLED = "fetch_enabled";
    public static final String KEY_BANNER_ENABLED = "banner_enabled";
    public static final String KEY_REPORT_ENABLED = "report_enabled";
    public static final String KEY_CACHE_ONLY = "cache_only";
    public static final String KEY_ABTEST_DISABLED = "abtest_disabled";
    public static final String KEY_AUTO_LOAD = "auto_load";
    public static final String KEY_LOAD_LIMIT = "load_limit";
    public static final String KEY_NATIVE_ENABLED = "native_enabled";
    public static final String KEY_REWARD_ENABLED = "reward_enabled";
    public static final String KEY_REPORT_SWITCH = "report_switch";
    public static final String KEY_REPORT_GATE = "report_gate";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_CONFIG_VERSION = "config_version";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_PENDING_ADAPTERS = "pending_adapters";
    public static final String KEY_INTERVAL_PLAN = "interval_plan";
    public static final String KEY_INTERVAL_COUNT = "interval_count";
    public static final String KEY_INTERVALS = "intervals";
    public static final String KEY_CACHE_CONFIG = "cache_config";
    public static final String KEY_PRELOAD = "preload";
    public static final String KEY_ICONS = "icons";
    public static final String KEY_PLACEMENT_GROUP_LIST = "placement_group_list";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_COUNTRY = "country";

    // ad types, as keys of the preload and cache maps
    public static final String KEY_BANNER = "banner";
    public static final String KEY_RECTANGLE = "rectangle";
    public static final String KEY_INTERSTITIAL = "interstitial";
    /** Also the placement id of the one reward strategy. */
    public static final String KEY_REWARD_VIDEO = "rewardvideo";
    /**
     * This takes KEY_REWARD_VIDEO's value, so changing that key changes this suffix too.
     */
    public static final String CONFIG_KEY_SUFFIX = KEY_REWARD_VIDEO;
    public static final String KEY_ICON = "icon";

    // house-ad offers
    public static final String KEY_AD_PACKAGE = "package";
    public static final String KEY_CLICK_URL = "click_url";
    public static final String KEY_CLICK_TRACKER = "click_tracker";
    public static final String KEY_COUNTDOWN = "countdown";
    public static final String KEY_PLAY_IMAGE_URL = "play_image_url";
    public static final String KEY_PLAY_IMAGE_MD5 = "play_image_md5";
    public static final String KEY_PLAY_IMAGE_SIZE = "play_image_size";
    public static final String KEY_PORTRAIT_IMAGE_URL = "portrait_image_url";
    public static final String KEY_PORTRAIT_IMAGE_MD5 = "portrait_image_md5";
    public static final String KEY_PORTRAIT_IMAGE_SIZE = "portrait_image_size";
    public static final String KEY_LANDSCAPE_IMAGE_URL = "landscape_image_url";
    public static final String KEY_LANDSCAPE_IMAGE_MD5 = "landscape_image_md5";
    public static final String KEY_LANDSCAPE_IMAGE_SIZE = "landscape_image_size";
    public static final String KEY_ALIGN = "align";
    public static final String KEY_IMAGE_TYPE = "image_type";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_EXTRA2 = "extra2";
    public static final String KEY_VERSION = "version";
    public static final String KEY_REMARK = "remark";

    // icons
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_ICON_SIZE = "icon_size";
    public static final String KEY_ICON_MD5 = "icon_md5";
    public static final String KEY_ICON_VERSION = "icon_version";
    public static final String KEY_DEEP_LINK = "deep_link";
    public static final String KEY_IMPRESSION_URL = "impression_url";
    public static final String KEY_EXPOSURE_URL = "exposure_url";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SIZE = "size";
    public static final String KEY_STATE = "state";
    public static final String KEY_EXTRA7 = "extra7";

    // placements
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_MIN_INTERVAL = "min_interval";
    public static final String KEY_ADAPTERS = "adapters";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_PRIORITY = "priority";
    /**
     * The JSON key is plain interval, without the _ms that the constant's name carries.
     */
    public static final String KEY_INTERVAL_MS = "interval";
    public static final String KEY_REQUEST_TIMEOUT = "request_timeout";
    public static final String KEY_FILL_TIME = "fill_time";
    /**
     * expire_time_ms and expire_time are two separate keys.
     */
    public static final String KEY_EXPIRE_TIME_MS = "expire_time_ms";
    public static final String KEY_PID = "pid";
    public static final String KEY_EXPIRE_TIME = "expire_time";
    public static final String KEY_AUTO_SHOW = "auto_show";
    public static final String KEY_PLACEMENT_MAP = "placement_map";
    public static final String KEY_SESSION_LIMIT = "session_limit";
    public static final String KEY_FILL_LIMIT = "fill_limit";
    public static final String KEY_REWARD_DELAY = "reward_delay";
    public static final String KEY_AUTO_LOAD_FLAG = "auto_load_flag";

    // one network adapter of a placement
    public static final String KEY_ADAPTER_ID = "adapter";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_AD_UNIT_ID = "ad_unit_id";
    public static final String KEY_SOURCE_TYPE = "source_type";
    public static final String KEY_EXTRA_DATA = "extra_data";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_CACHE_KEY = "cache_key";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_MEDIA_TYPE = "media_type";
    public static final String KEY_SECRET = "secret";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_SCENE_ID = "scene_id";
    public static final String KEY_PRIORITY_ID = "priority_id";
    public static final String KEY_BID_TYPE = "bid_type";
    public static final String KEY_BID_FLOOR = "bid_floor";
    public static final String KEY_BID_PRICE = "bid_price";
    public static final String KEY_EXTRA_KEY = "extra_key";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_SUB_PLACEMENT = "sub_placement";
    public static final String KEY_BID_ENABLED = "bid_enabled";
    public static final String KEY_RETRY_LIMIT = "retry_limit";
    public static final String KEY_POOL_SIZE = "pool_size";
    // network settings read from an adapter's raw config
    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final String KEY_ZONE_ID = "zone_id";
    public static final String KEY_SPOT_ID = "spot_id";
    public static final String KEY_API_KEY = "api_key";
    public static final String KEY_SDK_KEY = "sdk_key";
    public static final String KEY_APP_SIGNATURE = "app_signature";
    public static final String KEY_PLACEMENT_NAME = "placement_name";
    public static final String KEY_INSTANCE_ID = "instance_id";
    public static final String KEY_MEDIA_ID = "media_id";
    public static final String KEY_PLAYABLE_AD_ID = "playable_ad_id";
    public static final String KEY_CP_AP_ID = "cp_ap_id";
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_PLACEMENT_REFERENCE_ID = "placement_reference_id";
    public static final String KEY_TRACKING_INFO = "tracking_info";
    public static final String KEY_REQUEST_TOKEN = "request_token";

    // events sent to the Unity plugin
    public static final String INTERSTITIAL_LOAD_SUCCESS_EVENT = "interstitial_load_success";
    public static final String INTERSTITIAL_LOAD_SUCCESS_MSG = "interstitial load success";
    public static final String INTERSTITIAL_LOAD_FAILED_EVENT = "interstitial_load_failed";
    public static final String INTERSTITIAL_LOAD_FAILED_MSG = "interstitial load failed";
    public static final String INTERSTITIAL_WILL_SHOW_EVENT = "interstitial_will_show";
    public static final String INTERSTITIAL_DISPLAYED_EVENT = "interstitial_displayed";
    public static final String INTERSTITIAL_DISPLAYED_MSG = "interstitial displayed";
    public static final String INTERSTITIAL_CLICKED_EVENT = "interstitial_clicked";
    public static final String INTERSTITIAL_CLICKED_MSG = "interstitial clicked";
    public static final String INTERSTITIAL_CLOSED_EVENT = "interstitial_closed";
    public static final String INTERSTITIAL_CLOSED_MSG = "interstitial closed";
    public static final String REWARD_LOAD_SUCCESS_EVENT = "reward_load_success";
    public static final String REWARD_LOAD_SUCCESS_MSG = "reward load success";
    public static final String REWARD_LOAD_FAILED_EVENT = "reward_load_failed";
    public static final String REWARD_LOAD_FAILED_MSG = "reward load failed";
    public static final String REWARD_WILL_SHOW_EVENT = "reward_will_show";
    public static final String REWARD_DISPLAYED_EVENT = "reward_displayed";
    public static final String REWARD_DISPLAYED_MSG = "reward displayed";
    public static final String REWARD_CLICKED_EVENT = "reward_clicked";
    public static final String REWARD_CLICKED_MSG = "reward clicked";
    public static final String REWARD_CLOSED_EVENT = "reward_closed";
    public static final String REWARD_CLOSED_MSG = "reward closed";
    public static final String REWARD_GIVEN_EVENT = "reward_given";
    public static final String REWARD_GIVEN_MSG = "reward given";
    public static final String REWARD_NOT_GIVEN_EVENT = "reward_not_given";
    public static final String REWARD_NOT_GIVEN_MSG = "reward not given";
    public static final String BANNER_LOAD_SUCCESS_EVENT = "banner_load_success";
    public static final String BANNER_LOAD_FAILED_EVENT = "banner_load_failed";
    public static final String BANNER_CLICKED_EVENT = "banner_clicked";
    public static final String ICON_LOAD_SUCCESS_EVENT = "icon_load_success";
    public static final String ICON_LOAD_FAILED_EVENT = "icon_load_failed";
    public static final String ICON_DISPLAYED_EVENT = "icon_displayed";
    public static final String ICON_CLICKED_EVENT = "icon_clicked";
}
