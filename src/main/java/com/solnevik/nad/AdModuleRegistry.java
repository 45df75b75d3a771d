/*
 * Central static registry and entry point for native and splash ads. init stores the host callback
 * and the application context, sets up AdConfigManager on a private SharedPreferences file, and
 * then registerModules reflectively builds the AdLoader classes named in manifest meta-data.
 * Request methods either fetch per-key rule lists from AdConfigManager and hand each
 * NativeAdParams to AdHelper through requestConfig, or resolve a platform loader from the key
 * through findLoader and delegate to it. applyConfig derives switches and timings from a remote
 * JSON object. Nearly all state is static and shared by every caller, and the loader map stays
 * empty until init runs, so lookups return null before then.
 */
package com.solnevik.nad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.nad.money.MoneyHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * 广告入口
 */
public class AdModuleRegistry {
    /**
     * isYladKey compares whole keys with PREFIX_YLAD ignoring case, and normalizeKey maps keys
     * starting with YLFID onto it.
     */
    public static final String PREFIX_YLAD="YLAD";
    public static final String PREFIX_YLSPAD="YLSPAD";
    public static final String WEATHER_KEY_PREFIX = "weather_key_";
    public static final String PLATFORM_BAIDUSN = "BAIDUSN";
    public static final String PLATFORM_XMAD = "XMAD";
    public static final String PLATFORM_TOPON = "TOPON";
    public static final String PLATFORM_TOPONSP = "TOPONSP";
    public static final String PLATFORM_TOPONSN = "TOPONSN";
    public static final String PLATFORM_MOBVISTA = "MOBVISTA";
    public static final String PLATFORM_OPPO = "OPPO";
    public static final String PLATFORM_LENOVO = "LENOVO";
    public static final String PLATFORM_BAIDU = "BAIDU";
    public static final String PLATFORM_ORION = "ORION";
    public static final String PLATFORM_JDAD = "JDAD";
    public static final String PLATFORM_SLOT_H = "";
    public static final String PLATFORM_SLOT_Z = "";
    public static final String PLATFORM_SLOT_S = "";
    public static final String PLATFORM_SLOT_M = "";
    public static final String PLATFORM_SLOT_V = "";
    public static final String PLATFORM_SLOT_R = "";
    public static final String PLATFORM_SLOT_C = "";
    public static final String PLATFORM_SLOT_X2 = "";
    public static final String PLATFORM_SLOT_W = "";
    public static final String PLATFORM_SLOT_O = "";
    public static final String PLATFORM_SLOT_L = "";
    public static final String PLATFORM_SLOT_N = "";
    public static final String PLATFORM_SLOT_K3 = "";
    public static final String PLATFORM_SLOT_I = "";
    public static final String PLATFORM_SLOT_E = "";
    public static final String PLATFORM_SLOT_A = "";
    public static final String PLATFORM_SLOT_D = "";
    public static final String PLATFORM_SLOT_J = "";
    public static final String PLATFORM_SLOT_B = "";
    public static final String PLATFORM_SLOT_P = "";
    public static final String PLATFORM_SLOT_L2 = "";
    public static final String PLATFORM_SLOT_F = "";
    public static final String PLATFORM_SLOT_M2 = "";
    public static final String PLATFORM_SLOT_Q = "";
    public static final String PLATFORM_SLOT_N2 = "";
    public static final String PLATFORM_SLOT_O2 = "";
    public static final String PLATFORM_SLOT_C2 = "";
    /**
     * Set by init. When an Activity is passed, it is replaced with its application context so this
     * static field does not keep the Activity.
     */
    private static Context appContext;
    private final static String LOG_TAG = "YLNAManager";
    // 所有加载器
    private static HashMap<String, AdLoader> loaders = new HashMap<>();
    // 被屏蔽的id
    private static HashSet<String> blockedKeys = new HashSet<>();
    public static boolean debugFlag = false;
    /**
     * Remote config last passed to applyConfig. The two switch getters read it with their own
     * fallbacks.
     */
    private static JSONObject configJson = null;
    public static boolean configured = false;
    private static boolean helpEnabled = false;
    /**
     * Defaults to five minutes. applyConfig takes the max with the current value, so it can raise
     * this but never lower it.
     */
    private static long cacheExpireMs = 1000L * 60 * 5;// 缓存失效时间
    /**
     * Global switch checked first by isPlatformLoaded. When it is false, findLoader still returns
     * loaders to callers that pass ignorePreferred as true.
     */
    private static boolean adEnabled = true;
    public static String appKey = "";
    public static boolean debugEnabled = false;
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AdModuleRegistry instance = null;

    /**
     * Host hook for event reporting, view binding, channel id and view type. init throws if it is
     * null. reportEvent and bindAdView do nothing, or return false, while it is unset.
     */
    private static AdViewCallback viewCallback;

    private AdModuleRegistry() {
    }

    /**
     * 打点通用回调
     */
    public static void reportEvent(String adKey, String reqId, String... extras) {
        if (viewCallback == null) {
            return;
        }
        viewCallback.reportEvent(adKey, reqId, extras);
    }

    /**
     * One minute by default. applyConfig sets it from NSTime given in minutes, e.g. NSTime=3 gives
     * 3*60*1000 = 180000 ms. Unlike cacheExpireMs, it is not clamped to its previous value.
     */
    public static long nsTimeMs = 1000 * 60;
    /**
     * Built lazily by getKeysString. No code here sets it back to null, so the string keeps the
     * loaders present at its first call.
     */
    private String cachedKeys = null;

    /**
     * Exact lookup on the raw key. There is no normalization or upper-casing, and the adEnabled
     * switch is not checked.
     */
    public static boolean hasModule(String key) {
        return loaders.containsKey(key);
    }

    /**
     * Exact, case-sensitive membership in the set filled by addBlocked and emptied by
     * clearBlocked.
     */
    public static boolean isBlocked(String adKey) {
        return blockedKeys.contains(adKey);
    }

    /**
     * Matches the whole key, so "ylad" gives true but "YLAD_1" gives false.
     */
    public static boolean isYladKey(String key){
       if(TextUtils.isEmpty(key)){
           return false;
       }
       return key.equalsIgnoreCase(PREFIX_YLAD);

    }

    /**
     * A key without an underscore is used whole before normalizing. For example, "YLFIDabc"
     * normalizes to YLAD and returns true.
     */
    public static boolean isYladPrefixed(String key){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        String platform = key.contains("_") ? key.trim().split("")[0] : key;
        platform = normalizeKey(platform);
        return PREFIX_YLAD.equalsIgnoreCase(platform);
    }

    /**
     * 广告开关开启且平台已注册
     *
     * @return true 表示可用
     */
    public static final boolean isPlatformLoaded(String key) {
        // The global switch is checked first, so every platform reads as unavailable while ads are
        // disabled.
        if (!adEnabled) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String platform = key.contains("_") ? key.trim().split("")[0] : key;
        platform = normalizeKey(platform);
        // The lookup is upper-cased, but registerModules stores keys exactly as written in
        // meta-data. A loader registered under a lower-case key is therefore never found here.
        return loaders.containsKey(platform.toUpperCase());
    }

    @NonNull
    private static String normalizeKey(String key) {
        if (key.startsWith("CMID")) {
            key = PLATFORM_SLOT_Z;
        } else if (key.startsWith("YLFID")) {//YLFID 前缀按 YLAD 处理
            key = PREFIX_YLAD;
        } else if (key.startsWith("")) {
            key = "";
        }
        return key;
    }

    public static Context getContext() {
        return appContext;
    }

    public static AdViewCallback getViewCallback() {
        return viewCallback;
    }


    /**
     * Returns the map's live values view, so it reflects any later registerModules run.
     */
    public static Collection<AdLoader> getLoaders() {
        return loaders.values();
    }

    /**
     * The instance carries only cachedKeys and pendingRequests. All other state is static.
     */
    public static final AdModuleRegistry getInstance() {
        if (instance == null) {
            synchronized (AdModuleRegistry.class) {
                if (instance == null) {
                    instance = new AdModuleRegistry();
                }
            }
        }
        return instance;
    }

    public static boolean isConfigSwitchOn() {
        // The third argument is the fallback handed to JsonUtils. The twin method at
        // isConfigSwitchOnByDefault reads the same key with a fallback of true.
        return JsonUtils.getBooleanValue(configJson, "", false);
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static boolean isConfigSwitchOnByDefault() {
        return JsonUtils.getBooleanValue(configJson, "", true);
    }

    public static void clearBlocked() {
        if (blockedKeys != null) {
            blockedKeys.clear();
        }
    }

    /**
     * Codes -4 and -1001 have no NativeAdData constant here. Any unmatched code returns null.
     */
    private static String eventName(int event) {
        switch (event) {
            case NativeAdData.EVENT_LOAD_CODE:
                return "AD_REQUEST";
            case NativeAdData.EVENT_LOAD_FAILED_CODE:
                return "AD_REQFAILED";
            case NativeAdData.EVENT_LOAD_SUCCESS_CODE:
                return "AD_REQSUCCESS";
            case NativeAdData.EVENT_EXPOSURE_CODE:
                return "AD_SHOW";
            case NativeAdData.EVENT_CLICK_CODE:
                return "AD_CLICK";
            case NativeAdData.EVENT_CLOSE_CODE:
                return "AD_OFF";
            case -4:
                return "AD_TIMEOUT";
            case -1001:
                return "AD_SHOWED";
        }
        return null;
    }

    /**
     * 按组名请求广告
     *
     * @param adKey    广告id
     * @param group    组
     * @param callback 回调
     * @param param    回调时返回的参数
     */
    public void requestDefault(final Activity activity, final String adKey, final String group, final NativeAdCallback callback, final Object param) {
        // Same as requestByName without an extra config JSON.
        this.requestByName(activity, adKey, group, callback, param, null);
    }

    /**
     * Synchronized on the class, so lookups serialize with each other.
     */
    public static synchronized AdLoader findLoader(String key, boolean ignorePreferred) {
        if (key == null) {
            return null;
        }
        // An underscore at index 0 fails the separator > 0 test, so a key like "_abc" is used
        // whole.
        int separator = key.indexOf("_");
        String type = separator > 0 ? key.substring(0, separator) : key;
        type = normalizeKey(type.toUpperCase());
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // Passing ignorePreferred bypasses isPlatformLoaded, and with it the adEnabled switch.
        // loaders.get can still return null for an unregistered type.
        if (isPlatformLoaded(type) || ignorePreferred) {
            return loaders.get(type);
        }
        return null;
    }

    /**
     * Lower-cased registry keys, each followed by ';', in HashMap iteration order, with ')'
     * appended. The result is cached on the first call.
     */
    public synchronized String getKeysString() {
        if (cachedKeys == null) {
            final StringBuilder sb = new StringBuilder("");
            Collection<String> keys = this.loaders.keySet();
            for (String key : keys) {
                sb.append(key.toLowerCase()).append(";");
            }
            cachedKeys = sb.append(")").toString();
        }
        return cachedKeys;
    }

    public void resetDefaultLoader() {
        // Looks up the default loader with ignorePreferred, so the global ad switch does not stop
        // the reset.
        AdLoader defaultLoader = findLoader("", true);
        if (defaultLoader == null) {
            return;
        }
        defaultLoader.resetLoader();
    }

    public static long getCacheExpireMs() {
        return cacheExpireMs;
    }

    public static boolean isHelpEnabled() {
        return helpEnabled;
    }

    public boolean canPreload(Activity activity, String group) {
        // Always false; preloading is gated by isEnabled in preloadDefault instead.
        return false;
    }

    public void preloadDefault(Activity activity, String adKey) {
        // Only the default loader's own enabled flag gates preloading. isEnabled performs the same
        // lookup again just below.
        if (!this.isEnabled()) {
            return;
        }
        AdLoader defaultLoader = findLoader("", true);
        if (defaultLoader == null) {
            return;
        }
        defaultLoader.preload(activity, adKey);
    }


    public static final void init(final Context context, AdViewCallback viewCallback, String appKey) {
        // appKey is stored before the null check, so it stays set even when this method throws.
        AdModuleRegistry.appKey = appKey;
        AdLogger.log("");
        if (viewCallback == null) {
            throw new RuntimeException("Argment fail");
        }
        // The callback must be stored before AdConfigManager reads the view type and before
        // registerModules passes it to each loader's checkRequest.
        AdModuleRegistry.viewCallback = viewCallback;
        AdModuleRegistry.appContext = context;
        AdConfigManager.unlimitedValue = AdModuleRegistry.viewCallback.getViewType();
        // Passing a null context fails here, because getSharedPreferences is called on it
        // directly.
        AdConfigManager.init(context.getSharedPreferences("cfg_nativeadcfg", Context.MODE_PRIVATE));
        // Only an Activity is swapped for its application context. Any other Context is kept as
        // given.
        if (context instanceof Activity) {
            AdLogger.log("初始化YLNAManager Context为Activity请注意！");
            appContext = context.getApplicationContext();
        }
        registerModules(appContext);
    }

    public static void startMoneyHelper(final Context context) {
        // Independent of init. The helper is built on the application context and then attached to
        // the context actually passed.
        final MoneyHelper moneyHelper = new MoneyHelper(context.getApplicationContext());
        moneyHelper.attach(context);
    }

    /**
     * 注册 meta-data 中声明的所有广告模块
     *
     * @param applicationContext
     */
    private static void registerModules(final Context applicationContext) {
        AdLogger.log("初始化所有广告平台");
        // Clearing first means a repeated init drops loaders whose class no longer loads or whose
        // checkRequest now fails.
        loaders.clear();
        Bundle metaData = AdUtils.getMetaData(applicationContext);
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Only entries prefixed YLNAMODULE_ are considered. Their string value must be a fully
            // qualified class name.
            if (!key.startsWith("YLNAMODULE_")) {
                continue;
            }
            String moduleClassName = metaData.getString(key);
            AdLogger.log("检测到广告平台 key:%s,moduleClassName:%s", key, moduleClassName);
            if (TextUtils.isEmpty(moduleClassName)) {
                continue;
            }
            try {
                // The class needs a public no-arg constructor for newInstance. Catching Throwable
                // covers reflection errors, a failed cast and errors from checkRequest, and the
                // loop moves on to the next entry.
                Class clazz = Class.forName(moduleClassName);
                final AdLoader loader = (AdLoader) clazz.newInstance();
                if (!loader.checkRequest(applicationContext, viewCallback)) {
                    AdLogger.log("", key);
                    continue;
                }
                // The stored key is the remainder after the prefix, case included. For example,
                // YLNAMODULE_TOPON registers under TOPON.
                loaders.put(key.replaceFirst("YLNAMODULE_", ""), loader);
                AdLogger.log("", key);
            } catch (Throwable ex) {
                Log.e("", key, ex);
            }
        }
        AdLogger.log("初始化所有广告平台  完成");
    }

    /**
     * 请求指定广告
     *
     * @param activity
     * @param cid      广告id
     * @param group    组
     * @param width    希望的宽度
     * @param callback 回调
     * @param config   配置
     */
    public void requestCombined(final Activity activity, final String cid, final String group, final int width, final AdLoadCallback callback, final Object param, JSONObject config) {
        // An empty cid or group reports onError with the cid and width, not with a
        // NativeAdException.
        if (TextUtils.isEmpty(cid)
                || TextUtils.isEmpty(group)) {
            if (callback != null) {
                callback.onError(cid, width, new RuntimeException(""));
            }
            return;
        }
        String[] groups = group.split("");
        // group must split into exactly two parts, which become the sdk and group passed to
        // requestPlatform.
        if (groups.length != 2) {
            if (callback != null) {
                callback.onError(cid, width, new RuntimeException(""));
            }
            return;
        }
        this.requestPlatform(activity, cid, groups[0], groups[1], width, callback, param, config);
    }

    /**
     * 通过名称直接请求广告
     *
     * @param adKey    广告id
     * @param group    组
     * @param callback 回调
     */
    public void requestByName(final Activity activity, final String adKey, final String group, final NativeAdCallback callback, final Object param, final JSONObject config) {
        // Without a callback nothing is fetched, since results could not be delivered.
        if (callback == null) {
            return;
        }
        // The continuation runs on the Bolts background executor, so every callback here fires off
        // the main thread.
        AdConfigManager.fetchConfig(adKey).continueWith(new Continuation<List<NativeAdParams>, Void>() {
            @Override
            public Void then(Task<List<NativeAdParams>> task)
                    throws Exception {
                Exception lastException = task.getError();
                List<NativeAdParams> list = task.getResult();
                // requestConfig reports the start of each card it requests.
                if (lastException != null || list == null || list.isEmpty()) {
                    // A fetch error, a null list and an empty list all end in a single onError,
                    // and no item is requested.
                    callback.onError(new NativeAdException("" + adKey, lastException));
                } else {
                    // An empty group falls back to a default name.
                    String groupName = group;
                    if (TextUtils.isEmpty(groupName)) {
                        groupName = "";
                    }
                    boolean found = false;
                    // Only the first enabled item whose name equals the group, ignoring case, is
                    // requested. Disabled items are skipped even when their name matches.
                    for (NativeAdParams item : list) {
                        if (item.isDisabled()) {
                            continue;
                        }
                        String name = item.getName();
                        if (groupName.equalsIgnoreCase(name)) {
                            requestConfig(activity, adKey, item, callback, param,config);
                            found = true;
                            break;
                        }
                    }
                    // The error is also reported when a matching item exists but every such item
                    // is disabled.
                    if (!found) {
                        callback.onError(new NativeAdException("No group " + groupName + " in " + adKey));
                    }
                }
                return null;
            }

        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * 请求所有广告
     *
     * @param adKey    广告ID 不可空
     * @param callback 回调 不可空
     */
    public void requestAll(final Activity activity, final String adKey, String group, final NativeAdCallback callback, final Object param) {
        // Runs synchronously on the calling thread, unlike the fetchConfig-based methods.
        if (callback == null) {
            return;
        }
        try {
            List<NativeAdParams> list = AdConfigManager.parseRules(adKey,group);
            if (list == null || list.isEmpty()) {
                callback.onError(new NativeAdException("config failed"));
                return;
            }
            // Unlike requestWithConfig, this list is not filtered by isDisabled.
            for (NativeAdParams item : list) {
                requestConfig(activity, adKey, item, callback, param, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new NativeAdException("config failed", e));
        }
    }

    /**
     * 请求广告
     *
     * @param activity
     * @param adKey    广告id
     * @param sdk      sdk名称
     * @param group    组
     * @param width    希望的宽度
     * @param callback 回调
     * @param config   配置
     */
    public void requestPlatform(final Activity activity, final String adKey, final String sdk, final String group, final int width, final AdLoadCallback callback, final Object param, JSONObject config) {
        if (callback == null) {
            return;
        }
        // onStart fires before the lookup, so a missing platform yields onStart followed by
        // onError.
        callback.onStart(param);
        // sdk 为 force 时跳过平台可用性检查
        boolean forcePlatform = false;
        if ("force".equalsIgnoreCase(sdk)) {
            forcePlatform = true;
        }
        // With "force", ignorePreferred skips the availability check, but the loader must still be
        // registered.
        AdLoader loader = findLoader(adKey, forcePlatform);
        if (loader == null) {
            callback.onError(adKey, width, new NativeAdException("Not Found Platform"));
            return;
        }
        JSONObject params = AdHelper.buildParams(loader, config, adKey);
        // The literal "platform" is passed to the loader as the request type, alongside the
        // parameters built by AdHelper.
        loader.requestAd(activity, sdk, group, "platform", width, callback, params);
    }

    /**
     * Returns whatever the loader already holds for this width, without starting a request. It
     * returns null when the platform is disabled or unregistered.
     */
    public NativeAdData getNativeAd(String cid, int width) {
        AdLoader loader = findLoader(cid, false);
        if (loader == null) {
            return null;
        }
        return loader.getAdAt(width);
    }

    /**
     * 请求指定广告（不带配置）
     *
     * @param activity
     * @param adKey    广告id
     * @param sdk      sdk名称
     * @param group    组
     * @param width    希望的宽度
     * @param callback 回调
     */
    public void requestPlatformDefault(final Activity activity, final String adKey, final String sdk, final String group, final int width, final AdLoadCallback callback, final Object param) {
        // requestPlatform with a null config.
        this.requestPlatform(activity, adKey, sdk, group, width, callback, param, null);
    }

    /**
     * 请求广告 携带数据
     *
     * @param activity
     * @param adKey    广告id
     * @param callback 回调
     * @param param    回调时返回的参数
     * @param config   配置
     */
    public void requestWithConfig(final Activity activity, final String adKey, final NativeAdCallback callback, final Object param, final JSONObject config) {
        // As in requestByName, a null callback means nothing is fetched.
        if (callback == null) {
            return;
        }
        AdConfigManager.fetchConfig(adKey).continueWith(new Continuation<List<NativeAdParams>, Void>() {
            @Override
            public Void then(Task<List<NativeAdParams>> task)
                    throws Exception {
                Exception lastException = task.getError();
                List<NativeAdParams> list = task.getResult();
                // requestConfig reports the start of each card it requests.
                if (lastException != null || list == null || list.isEmpty()) {
                    callback.onError(new NativeAdException("" + adKey, lastException));
                } else {
                    // onSuccess receives the full list, disabled entries included, before any item
                    // is requested. Each enabled item then triggers its own onStart on the same
                    // callback.
                    callback.onSuccess(list);
                    for (NativeAdParams item : list) {
                        if (item.isDisabled()) {
                            continue;
                        }
                        requestConfig(activity, adKey, item, callback, param, config);
                    }
                }
                return null;
            }

        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * 请求广告（不带配置）
     *
     * @param adKey    广告id
     * @param callback 回调
     */
    public void requestAllByName(final Activity activity, final String adKey, final NativeAdCallback callback, final Object param) {
        // requestWithConfig with a null config.
        this.requestWithConfig(activity, adKey, callback, param, null);
    }


    public void removeRequest(Object adKey) {
        // Removal uses the equals and hashCode of the given object.
        pendingRequests.remove(adKey);
    }

    public HashSet<Object> pendingRequests = new HashSet<>();

    public void requestConfig(Activity activity, String adKey, NativeAdParams item, final NativeAdCallback callback, Object param, JSONObject config) {
        // onStart fires once per item, before AdHelper starts, carrying the caller's param.
        if (callback != null) {
            callback.onStart(param);
        }
        // AdHelper receives this registry, the activity, the key, the item and the optional
        // config.
        new AdHelper(this, activity, adKey, item, callback, config).start();
    }

    /**
     * 绑定广告View
     *
     * @param data
     * @param child
     * @return
     */
    public boolean bindAdView(NativeAdData data, View child) {
        // Returns false only when no callback is stored. Otherwise it returns true without
        // checking how the binding went.
        if (viewCallback == null) {
            return false;
        }
        viewCallback.bindAdView(data, child);
        return true;
    }

    /**
     * A null config clears configJson but leaves every previously derived value untouched.
     */
    public static void applyConfig(JSONObject config) {
        configJson = config;
        if (configJson != null) {
            helpEnabled = configJson.getBooleanValue("");
            //缓存失效时长
            cacheExpireMs = Math.max(JsonUtils.getIntValue(configJson, "", 5) * 60 * 1000, cacheExpireMs);
            nsTimeMs = JsonUtils.getIntValue(configJson, "NSTime", 1) * 60 * 1000;
            // A per-channel key wins, falling back to ad_enabled and then to true. This reads
            // viewCallback, so init must run first. For example, with the channel key absent and
            // ad_enabled false, ads are turned off.
            adEnabled = JsonUtils.getBooleanValue(configJson, "" + AdModuleRegistry.viewCallback.getChannelId(), JsonUtils.getBooleanValue(configJson, "ad_enabled", true));
            // Defaults are 3 for the retry weight and 10 for the max count when the keys are
            // absent.
            AdConfigManager.defaultRetryWeight = JsonUtils.getIntValue(configJson, "", 3);
            AdConfigManager.maxCount = JsonUtils.getIntValue(configJson, "", 10);
        }
    }

    /**
     * 显示splash
     */
    public void showSplash(final Activity activity, final ViewGroup container, final String cid, final String sdk, final AdInteractionListener adInteractionListener) {
        // Every failure path calls onAdDismissed so the host can proceed as if the splash had
        // ended. Without a listener, nothing happens.
        if (adInteractionListener == null) {
            return;
        }
        if (activity == null || container == null) {
            adInteractionListener.onAdDismissed();
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            adInteractionListener.onAdDismissed();
            return;
        }
        // cid must split into exactly two parts, which are handed to the loader as two separate
        // ids.
        final String[] splitKey = AdUtils.splitPair(cid);
        if (splitKey == null || splitKey.length != 2) {
            adInteractionListener.onAdDismissed();
            return;
        }
        // The platform is resolved from sdk, not from cid, and lookup respects the global ad
        // switch.
        final AdLoader loader = findLoader(sdk, false);
        if (loader == null) {
            adInteractionListener.onAdDismissed();
            return;
        }
        loader.showSplashAd(activity, container, splitKey[0], splitKey[1], adInteractionListener);
    }


    public boolean isEnabled() {
        // Lookup ignores the global switch. The result is the default loader's own flag, or false
        // when that loader is absent.
        final AdLoader preferred = findLoader("", true);
        if (preferred == null) {
            return false;
        }
        return preferred.isEnabled();
    }

    /**
     * 展示图片，无图时隐藏ImageView
     *
     * @param ctx
     * @param ad
     * @param imageView
     * @param url
     */
    public static void bindImage(Context ctx, NativeAdData ad, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // INVISIBLE keeps the view's layout space, unlike GONE, so surrounding views do not shift.
        if (ad == null || ctx == null) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        // A null drawable from the ad also hides the view, which covers missing or unloadable
        // urls.
        Drawable drawable = ad.loadDrawable(ctx.getResources(), url);
        if(null != drawable  ) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public AdShowHandle showWithCallback(final Activity activity, final ViewGroup targetView, final AdConfig config, final AdDisplayConfig displayConfig, final String key) {
        // A missing config, a missing sdk and an unregistered platform all report CODE_NO_PLATFORM
        // and return null.
        if (config == null || TextUtils.isEmpty(config.getSdk())) {
            if (displayConfig != null) {
                displayConfig.onError(AdDisplayConfig.CODE_NO_PLATFORM);
            }
            return null;
        }
        final String platform = config.getSdk();
        AdLoader loader = findLoader(platform, false);
        if (loader == null) {
            if (displayConfig != null) {
                displayConfig.onError(AdDisplayConfig.CODE_NO_PLATFORM);
            }
            return null;
        }
        // On success, the returned handle comes straight from the loader.
        return loader.showAdWithCallback(activity, targetView, config, displayConfig, key);
    }

    public void requestSimple(final Activity activity, final String platform, final String group, final String cid, final JSONObject config, final AdRequestListener listener) {
        // ignorePreferred is true, so the global switch does not block this path. listener must be
        // non-null, because a missing platform calls onResult(false, false, config).
        AdLoader loader = findLoader(platform, true);
        if (loader == null) {
            listener.onResult(false, false, config);
            return;
        }
        loader.requestAdSimple(activity, group, cid, config, listener);
    }

    public void onCreate(Activity activity) {
        // Forwards onCreate only when the default loader reports itself enabled.
        if (!this.isEnabled()) {
            return;
        }
        AdLoader defaultLoader = findLoader("", true);
        if (defaultLoader == null) {
            return;
        }
        defaultLoader.onCreate(activity);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public static void addBlocked(String key) {
        // Keys are stored exactly as given and are later checked with isBlocked.
        blockedKeys.add(key);
    }


    public static void reset() {
    }

    /**
     * Callback for showWithCallback. onError receives CODE_NO_PLATFORM (-1000) from this registry,
     * and loaders may send other codes such as CODE_NO_CONFIG (-100).
     */
    public abstract static class AdDisplayConfig {
        public static final int CODE_NO_PLATFORM = -1000;
        public static final int CODE_NO_CONFIG =-100;

        public abstract void onError(int code);

        /**
         * The default implementation has no effect. Subclasses override it to receive per-ad
         * events.
         */
        public void onEvent(String adId, String configId, String event, int code, Object data) {
            if(TextUtils.isEmpty(adId)) {
            }
        }
    }
}
