/*
 * Runs one POST request for data of type T on a background thread and reports through
 * ResultCallback, serving a fresh cached copy instead when one exists. execute() and retry() both
 * post this Runnable; run() checks isValid(), tries readCache(), and otherwise request() builds a
 * JSON body of device parameters plus the subclass's extra fields and enqueues it with OkHttp,
 * which calls back onResponse() or onFailure(). A response with status "success" is written to the
 * in-memory cache store and to a file, then parsed by parseData(). Every error path except an
 * empty URL goes through notifyError(), which re-posts the request until maxRetries is used up,
 * with retries going to backupUrl when it is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可缓存的请求
 * 1. 发送到他服务前，先从存储目录中查找本地缓存是否有缓存，如果有缓存并没有过期，就返回数据给用户，并不会发起新的网络请求；
 * 2. 如果是网络请求成功，会将结果存到缓存目录中；
 */
public abstract class CacheableRequest<T> implements Runnable, Callback {

    /**
     * 缓存功能开关
     */
    boolean cacheEnabled = true;
    /**
     * 失败重试功能开关
     */
    boolean retryEnabled = true;

    /**
     * 缓存能存活多长时间
     */
    long cacheTtlMillis = 28800000L; //8小时

    /**
     * Target of the first attempt, and of retries too when backupUrl is empty.
     */
    String baseUrl;

    /**
     * ===http 请求设置====
     */
    String backupUrl;
    /**
     * Per-request copy of the store's base parameters made in init(); request() adds the device
     * fields to this copy, so the store's own Bundle does not receive them.
     */
    Bundle baseParams;
    CacheStore cacheStore;
    /**
     * Milliseconds; a value of zero or less keeps the 30-second default set in request().
     */
    long readTimeout, writeTimeout, connectTimeout;
    /**
     * Optional OkHttp interceptor added to the client that is built for each attempt.
     */
    Interceptor interceptor;

    /**
     * 重试信息
     */
    int maxRetries;
    /**
     * Number of retries already scheduled; it is only incremented, in notifyError(), so it counts
     * across every re-run of this instance.
     */
    private int retryCount;

    /**
     * Needs SdkContext to be initialized already, since init() reads its cache store.
     */
    public CacheableRequest() {
        init();
    }

    /**
     * Initializes SdkContext with the given context before init() reads from it.
     */
    public CacheableRequest(Context context) {
        SdkContext.init(context);
        init();
    }

    /**
     * Example: with retries enabled, the attempt made when retryCount is 1 goes to backupUrl if
     * set, else to baseUrl; the first attempt, or any attempt with retries disabled, uses baseUrl.
     */
    private String getUrl() {
        String url = "";
        if (retryEnabled && retryCount > 0) {
            url = TextUtils.isEmpty(backupUrl) ? baseUrl : backupUrl;
        } else {
            url = baseUrl;
        }
        return url;
    }

    private void init() {
        cacheStore = SdkContext.getInstance().getCacheStore();
        baseParams = (Bundle) cacheStore.getBaseParams().clone();
    }

    private void request() {
        Context context = SdkContext.getInstance().context;
        // Install age in days, computed against the current time and sent as install_days.
        int installDays = InstallDays.getDays(context, System.currentTimeMillis());
        // A failure here is only printed; fields put before the failing step remain and the
        // request still goes out.
        try {
            baseParams.putInt("install_days", installDays);
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            baseParams.putString("os_language", lang);
            baseParams.putString("net", NetworkUtil.getNetworkType(context));
            AttributionInfo info = AttributionInfo.getInstance(context);
            baseParams.putString("channel", info.getChannel());
            baseParams.putString("media_source", info.getMediaSource());
            baseParams.putString("campaign", info.getMediaCampaign());
            baseParams.putString("google_aid", DeviceIds.getGaId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        JSONObject basic = new JSONObject();
        // Copies every parameter into the "basic" object; a value that JSONObject rejects is
        // skipped with a printed trace.
        for (String key : baseParams.keySet()) {
            try {
                basic.put(key, baseParams.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Subclass fields are added first, so a "basic" key they set is replaced by the device
            // parameters.
            addExtraParams(request);
            request.put("basic", basic);
            log("start request:%s", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String customRequest = request.toString();
        try {
            // If encoding throws, the plain JSON text is sent instead.
            customRequest = UrlCodec.encode(customRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers headers = RequestFactory.createHeaders(customRequest, true);
        RequestBody body = RequestFactory.createBody(customRequest);

        Request.Builder builder = new Request.Builder();
        String url = getUrl();
        // An empty URL reports error 1 straight to the callback, bypassing notifyError(), so no
        // retry happens.
        if (!TextUtils.isEmpty(url)) {
            builder.url(url).headers(headers).addHeader("Content-Type", "application/x-www-form-urlencoded");
        } else {
            if (callback != null) {
                callback.onError(1, "Url cannot is null！");
            }
            return;
        }
        Request httpRequest = builder.post(body).build();

        // A new client is built for every attempt; its 30-second timeouts are replaced below by
        // any positive millisecond field, and OkHttp's own connection retry follows retryEnabled.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryEnabled);
        if (interceptor != null) {
            okBuilder.addInterceptor(interceptor);
        }
        if (connectTimeout > 0) {
            okBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            okBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            okBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        Call call = okBuilder.build().newCall(httpRequest);
        // Asynchronous: OkHttp later calls onResponse() or onFailure() on its own thread while
        // request() returns at once.
        call.enqueue(this);

    }

    /**
     * Looks in the cache store first, then falls back to the file under getCacheDir() and copies
     * what it reads into the store. Returns null when there is no key, no content, bad JSON or an
     * expired stamp. Example: with the default TTL of 28800000 ms (8 hours), an entry stamped 9
     * hours ago is ignored, and an entry lacking cache_create_time reads as stamped at 0, so it is
     * stale.
     */
    private T readCache(long cacheTtl) {
        String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        //首先从cacheStore取缓存值
        String cacheContent = loadCache(cacheKey);
        //如果cacheStore没有获取到缓存值，则从文件目录里找
        if (TextUtils.isEmpty(cacheContent)) {
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            cacheContent = CacheFileIo.read(cacheDir, cacheKey, true);
            //将文件内容保存到cacheStore里
            storeCache(cacheKey, cacheContent);
        }
        //如果还是没有缓存值，就放弃
        if (TextUtils.isEmpty(cacheContent)) {
            return null;
        }
        try {
            JSONObject cacheObj = new JSONObject(cacheContent);
            long cacheTime = cacheObj.optLong("cache_create_time");
            // Math.abs makes a stamp ahead of the device clock count by its distance, so it is
            // stale once it is more than the TTL ahead.
            if (Math.abs(System.currentTimeMillis() - cacheTime) < cacheTtl) {
                return parseData(cacheObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stamps the response with the current time, which readCache() compares against the TTL, then
     * writes it to the store and to a file; with no cache directory or key nothing is stored, not
     * even in memory.
     */
    private void saveCache(JSONObject obj) {
        if (!cacheEnabled) return;
        try {
            // The stamp is added to the caller's object, so parseData() in onResponse() also sees
            // cache_create_time.
            obj.put("cache_create_time", System.currentTimeMillis());
            String cacheKey = getCacheKey();
            String cacheContent = obj.toString();

            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(cacheKey)) {
                return;
            }
            //保存到cacheStore一份
            storeCache(cacheKey, cacheContent);
            //保存到文件目录一份
            CacheFileIo.write(cacheDir, cacheKey, cacheContent, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache root followed by the subclass's subdirectory and a separator, or "" if
     * either part is empty, which turns off saving and the file fallback.
     */
    String getCacheDir() {
        String root = StorageDirs.instance.getCacheRoot(SdkContext.getInstance().context);
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        String sub = getCacheSubdir();
        if (TextUtils.isEmpty(sub)) {
            return "";
        }
        return root + sub + File.separator;
    }

    public abstract String getTag();

    ResultCallback<T> callback;

    /**
     * Returns this for chaining; with no callback set, results and errors are dropped.
     */
    public CacheableRequest setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public abstract String getCacheSubdir();

    /**
     * Entries are keyed by this concrete class as well as by the cache key, so subclasses using
     * the same key keep separate entries.
     */
    protected String loadCache(String cacheKey) {
        return cacheStore.get(this.getClass(), cacheKey);
    }

    protected void storeCache(String cacheKey, String cacheContent) {
        cacheStore.put(this.getClass(), cacheKey, cacheContent);
    }

    /**
     * 外面添加其他参数，请实现这个方法
     *
     * @param json 请求参数json
     */
    public abstract void addExtraParams(JSONObject json) throws JSONException;

    /**
     * 将json字符串解析成可用的数据
     *
     * @param data 网络响应或缓存中的json对象
     */
    public abstract T parseData(JSONObject data);

    /**
     * 必须设置好存储目录，才能缓存
     *
     * @return 缓存key
     */
    public abstract String getCacheKey();

    /**
     * Runs the request on the background thread; the answer comes through the callback.
     */
    public void execute() {
        RetryScheduler.postToBackground(this);
    }

    /**
     * 重试
     */
    public void retry() {
        // Re-posts the same instance; retryCount is not changed here, so getUrl() sees the count
        // that notifyError() left.
        RetryScheduler.postToBackground(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        //网络错误，失败回调回去
        e.printStackTrace();
        notifyError(1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // All double quotes are removed from the raw body before URL decoding; if decoding throws,
        // the quote-stripped text is parsed as is.
        String result = response.body().string().replace("\"", "");
        try {
            result = TextUtils.isEmpty(result) ? "" : UrlCodec.decode(result, "UTF-8");
            log("onResponse=%s", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("返回网络数据():%s", TextUtils.isEmpty(result) ? "null" : result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                String status = resultObj.optString("status");
                // Only status "success", in any letter case, is cached; the cache is written
                // before parseData(), so a response that parses to null is still cached.
                if ("success".equalsIgnoreCase(status)) {
                    saveCache(resultObj);
                    //反馈成功回调
                    T data = parseData(resultObj);
                    if (data != null) {
                        log("onResponse():success");
                        notifyResult(data, false);
                    } else {
                        log("onResponse():data is null");
                        notifyError(2, "data is null");
                    }
                } else {
                    log("onResponse():data status no success");
                    notifyError(3, "data status no success");
                }
            } else {
                log("onResponse():data is null");
                notifyError(2, "data is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("onResponse():%s", e.getMessage());
            notifyError(2, e.getMessage());
        }
    }

    /**
     * Example: maxRetries 2 gives three attempts; the first two failures raise retryCount to 1 and
     * 2 and re-post, the third reaches onError. maxRetries starts at 0, so unless it is set errors
     * go straight to the callback. Codes used: 1 network failure, 2 empty or unparsable data, 3
     * non-success status, 4 invalid request.
     */
    void notifyError(int errorCode, String errorDes) {
        if (retryEnabled && retryCount < maxRetries) {
            retryCount++;
            retry(); //开启重试
        } else {
            if (callback != null) {
                callback.onError(errorCode, errorDes);
            }
        }
    }

    void notifyResult(T result, boolean fromCache) {
        if (callback != null) {
            callback.onSuccess(result, fromCache);
        }
    }

    /**
     * 根据自己具体的情况返回数据是否有效
     */
    public abstract boolean isValid();

    public interface ResultCallback<T> {

        /**
         * 返回获取的数据
         *
         * @param fromCache 数据是否来自缓存
         */
        void onSuccess(T data, boolean fromCache);

        void onError(int errorCode, String errorDes);
    }

    /**
     * Order: validity check, then a fresh cache hit (only when caching is on and the TTL is
     * positive), then the network.
     */
    @Override
    public void run() {
        if (!isValid()) {
            Exception e = new IllegalArgumentException("Id cannot 0 or Ids is null");
            e.printStackTrace();
            // An invalid request still goes through notifyError(), so it is retried like a network
            // failure.
            notifyError(4, "Id cannot 0 or Ids is null");
            return;
        }
        // A TTL of zero or less turns off cache reads only; saveCache() still writes whenever
        // cacheEnabled is set.
        if (cacheEnabled && cacheTtlMillis > 0) {
            T cacheData = readCache(cacheTtlMillis);
            if (cacheData != null) {
                notifyResult(cacheData, true);
                return;
            }
        }
        request();
    }

    /**
     * Logs only when AdLog is enabled; a call with no format arguments passes an empty array, not
     * null, so it still logs.
     */
    void log(String template, Object... formatArgs) {
        if (!AdLog.isEnabled()) {
            return;
        }
        if (formatArgs == null) {
            return;
        }
        // The tag leads the line; the template's own placeholders take formatArgs.
        String formatStr = getTag() + "," + String.format(template, formatArgs);
        AdLog.d("ResSdk", formatStr);
    }
}
