/*
 * Generic per-platform loader: subclasses build a platform ad object in createAd and start it in
 * startLoad, while this base wraps the caller's AdLoadCallback to report request, success and
 * failure events. requestAd picks between a single direct load and requestAdWithRetry depending on
 * shouldRequest, and both paths turn a null or empty ad list into error code 1. The platform name
 * given to the constructor tags the logs and event reports. Most other public methods are defaults
 * that report no ad or do nothing until a subclass overrides them.
 */
package com.solnevik.nad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public abstract class AdLoader<T> {
    /**
     * Name passed to the load log and every event report; shouldRequest also tests it.
     */
    protected String platform = "";
    public static final String MODULE_PREFIX = "YLNAMODULE_";

    public AdLoader(String name) {
        this.platform = name;
    }

    /**
     * A null callback makes this return without reporting anything. A null from createAd becomes
     * onError on the callback instead of a load; extra reaches only startLoad.
     */
    protected void loadAdInternal(Activity activity, String ak, String sk, String adKey, int layout, AdLoadCallback callback, JSONObject extra) {
        if (callback == null) return;
        T ad = createAd(activity, ak, sk, layout, adKey, callback);
        if (ad == null) {
            callback.onError(platform, layout, new NativeAdException("参数有误 in loadAdImpl Method"));
            return;
        }
        AdLogger.log("加载广告(%s:%d)", platform, layout);
        startLoad(ad, layout, extra);
    }

    /**
     * True only when params holds "isBidding" set to true; null, empty or a missing key give
     * false.
     */
    public boolean isBiddingRequest(JSONObject params) {
        if (params == null || params.isEmpty()) {
            return false;
        } else if (!params.containsKey("isBidding")) {
            return false;
        }
        return params.getBoolean("isBidding");
    }


    /**
     * Overridable entry that requestAdWithRetry uses for every attempt, retries included; the
     * default delegates to loadAdInternal.
     */
    public void loadAd(Activity activity, String ak, String sk, String adKey, int layout, AdLoadCallback callback, JSONObject params) {
        loadAdInternal(activity, ak, sk, adKey, layout, callback, params);
    }

    private List<NativeAdData> filterAds(List<NativeAdData> ads, boolean isBid) {
        return ads;
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * True sends requestAd down the retry path. Splash requests (req_from "splash", any case) and
     * a retryCount of zero or less give false, as does an empty platform or one equal to "YLAD" or
     * "YLSPAD" ignoring case.
     */
    public boolean shouldRequest(JSONObject params) {
        if (params != null && params.containsKey("req_from") && "splash".equalsIgnoreCase(params.getString("req_from"))) {
            return false;
        } else if (AdConfigManager.retryCount <= 0) {
            return false;
        }
        return !TextUtils.isEmpty(platform) && !platform.equalsIgnoreCase("YLAD") && !platform.equalsIgnoreCase("YLSPAD");

    }

    /**
     * Returning null makes loadAdInternal report an error instead of calling startLoad.
     */
    protected abstract T createAd(Activity activity, String ak, String sk, int layout, String adKey, AdLoadCallback listener);


    /**
     * Called only after createAd returned a non-null ad, with the extra JSON from the request.
     */
    protected abstract void startLoad(T ad, int layout, JSONObject extra);


    public boolean checkRequest(Context context, AdViewCallback callback) {
        return true;
    }

    public void preload(Activity activity, String posId) {
    }

    public void onPreloadResult(Activity activity, String posId, String adKey, int count) {

    }

    public void init(Context context, Object... objs) {

    }

    public void onCreate(Activity activity) {

    }

    public void release() {

    }

    public boolean isExpired() {
        return false;
    }

    public NativeAdData getAdAt(int pos) {
        return null;
    }

    public NativeAdData getNextAd() {
        return null;
    }

    public boolean isLoaderAvailable() {
        return false;
    }

    public WebViewAdListener getWebViewListener() {
        return null;
    }

    public void resetLoader() {
    }

    public boolean canShow(Activity activity, AdShowCondition condition) {
        return false;
    }

    /**
     * Returns silently, with no callback at all, when listener, activity, sk or ak is null.
     */
    public void requestAd(final Activity activity, final String ak, final String sk, final String adKey, final int layout,
                          final AdLoadCallback listener, final JSONObject params) {
        if (listener == null || activity == null || sk == null || ak == null) return;
        if (shouldRequest(params)) {
            requestAdWithRetry(activity, ak, sk, adKey, layout, listener, params);
            return;
        }
        // The direct path reports the request to the registry and to the caller's listener, under
        // the same sk, before loading.
        AdModuleRegistry.reportEvent("Nad.Req", sk, platform);
        listener.reportEvent(platform, sk, "REQ");
        // The wrapper turns a null or empty list into onError code 1 and adds REQ.S, REQ.S.Video
        // (first ad is a video) or REQ.F before forwarding; the registry's Nad.Req.S or Nad.Req.F
        // is sent last.
        loadAdInternal(activity, ak, sk, adKey, layout, new AdLoadCallback() {
            @Override
            public void onSuccess(String cat, List<NativeAdData> data, org.json.JSONObject ext) {
                if (data == null || data.isEmpty()) {
                    onError(cat, 1, new RuntimeException("无广告数据"));
                    return;
                }
                super.onSuccess(cat, data, null);
                nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.S");
                if (data.get(0).isVideo()) {
                    nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.S.Video");
                }
                nextCallback.onSuccess(cat, data, null);
                AdModuleRegistry.reportEvent("Nad.Req.S", sk, AdLoader.this.platform);
            }

            @Override
            public void onError(String cat, int code, Exception e) {
                nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.F");
                nextCallback.onError(cat, code, e);
                AdModuleRegistry.reportEvent("Nad.Req.F", sk, AdLoader.this.platform);
            }
        }.chainTo(listener), params);
    }

    /**
     * Same null guards and REQ reports as requestAd, but each attempt goes through loadAd and
     * reuses one callback instance, so its counter spans attempts.
     */
    public void requestAdWithRetry(final Activity activity, final String ak, final String sk, final String adKey,
                                   final int layout, final AdLoadCallback listener, final JSONObject params) {
        if (listener == null || activity == null || sk == null || ak == null) return;
        AdModuleRegistry.reportEvent("Nad.Req", sk, platform);
        listener.reportEvent(platform, sk, "REQ");
        loadAd(activity, ak, sk, adKey, layout, new AdLoadCallback() {

            // Counts the attempt already made. With retryCount 3: attempts 1 and 2 find an empty
            // filtered list and reload, attempt 3 gives up with code 1, so at most three loads
            // run.
            int retries = 1;

            @Override
            public void onSuccess(String cat, List<NativeAdData> data, org.json.JSONObject ext) {
                if (data == null || data.isEmpty()) {
                    onError(cat, 1, new RuntimeException("无广告数据"));
                    return;
                }
                // Only this filtered list decides a retry; null or empty raw data has already
                // become an error above without retrying.
                List<NativeAdData> filtered = filterAds(data, isBiddingRequest(params));

                if (filtered.isEmpty() && retries < AdConfigManager.retryCount) {
                    retries++;
                    // Passing this keeps the retries counter and the wrapper chain across the
                    // reload.
                    loadAd(activity, ak, sk, adKey, layout, this, params);
                } else {
                    if (filtered.isEmpty()) {
                        onError(cat, 1, new RuntimeException("无广告数据"));
                    } else {
                        super.onSuccess(cat, filtered, null);
                        nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.S");
                        if (filtered.get(0).isVideo()) {
                            nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.S.Video");
                        }
                        nextCallback.onSuccess(cat, filtered, null);
                        AdModuleRegistry.reportEvent("Nad.Req.S", sk, AdLoader.this.platform);
                    }
                }
            }

            @Override
            public void onError(String cat, int code, Exception e) {
                nextCallback.reportEvent(AdLoader.this.platform, sk, "REQ.F");
                nextCallback.onError(cat, code, e);
                AdModuleRegistry.reportEvent("Nad.Req.F", sk, AdLoader.this.platform);
            }
        }.chainTo(listener), params);
    }

    /**
     * Uses the image URL, or the body when that is empty, as adKey; with neither, this throws
     * before anything is posted.
     */
    protected void showImageAd(final ViewGroup container, final Activity activity, final NativeAdData adData) throws Exception {
        final String adKey = adData.getDisplayTextOrFallback(true);
        if (TextUtils.isEmpty(adKey)) {
            throw new Exception("load failed for boxad, no image url");
        }
        showAdOnMainThread(container, adKey, activity, adData);
    }

    /**
     * Runs inline on the main thread, otherwise posts to a main-looper Handler, so the call can
     * return before the show step runs.
     */
    protected void showAdOnMainThread(final ViewGroup container, final String adKey, final Activity activity, final NativeAdData adData) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAdInternal(container, adKey, activity, adData);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAdInternal(container, adKey, activity, adData);
                }
            });
        }
    }

    private void showAdInternal(ViewGroup container, String adKey, Activity activity, NativeAdData adData) {
    }

    /**
     * Default for platforms without this display: reports CODE_NO_PLATFORM to config when given
     * and returns no handle.
     */
    public AdShowHandle showAdWithCallback(Activity activity, ViewGroup container, AdConfig cfg, AdModuleRegistry.AdDisplayConfig config, String size) {
        if (config != null)
            config.onError(AdModuleRegistry.AdDisplayConfig.CODE_NO_PLATFORM);
        return null;
    }

    /**
     * 简洁版的请求广告，结果在回调中处理
     *
     * @param listener 监听
     */
    public void requestAdSimple(Activity activity, String ak, String sk, JSONObject ext, AdRequestListener listener) {
        // Default reports a negative result at once, handing back ext unchanged.
        if (listener != null) {
            listener.onResult(false, false, ext);
        }
    }

    /**
     * 展示开屏广告
     */
    public AdShowHandle showSplashAd(Activity activity, ViewGroup container, String ak, String adKey, AdInteractionListener listener) {
        // Default dismisses immediately, so a splash caller moves on without an ad.
        if (listener != null)
            listener.onAdDismissed();
        return null;
    }
}
