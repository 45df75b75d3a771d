/*
 * Chooses, fetches and shows one splash-screen ad in a caller's container and reports the outcome
 * through an AdInteractionListener. showSplash patches the built-in placement list and draws one
 * entry by weight. showAd then either hands full-screen entries to AdModuleRegistry or runs
 * requestAds, which races the streams (merge, first result) or auctions them (zip, highest price):
 * a YLSPAD ad from AdModuleRegistry, the entry's own network and its backup entries. Results
 * arrive on the main thread in displayAd, which queues them while the host is paused and later
 * renders them by creative type, including a WebView page. A single CountDownTimer, shared by all
 * paths, dismisses the splash when it runs out. On failure, bp entries can fall back to a
 * reweighted pick, then an already loaded YLSPAD ad is tried, then onAdError.
 */
package com.solnevik.nad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.EventReporter;
import app.sdk.glide.ImageLoader;
import com.solnevik.nad.splash.SplashReporter;

public class SplashAdManager {
    /**
     * Reported through onAdError when there is no config, the list is missing, or the weighted
     * draw selects nothing.
     */
    static final int NO_AD_CODE = -1;
    static final int DEFAULT_VALUE = 0;
    /**
     * Reported through onAdError when showSplash throws, or when a request and every fallback
     * fail.
     */
    static final int ERROR_CODE = -2;
    /**
     * Tag given to TaggedAdListener and to each AdLoadCallback made in requestSingleAd.
     */
    private static final String SPLASH_TAG = "kaiping";
    /**
     * STYLE_PRELOAD marks configs built for YLSPAD ads in requestPreload and tryShowCached.
     * STYLE_FULLSCREEN makes showAd hand the ad to AdModuleRegistry.showSplash. STYLE_RENDERED is
     * written into the config for creative types 7, 8 and 10 before onAdLoaded.
     */
    public static final int STYLE_PRELOAD = 1;
    public static final int STYLE_NATIVE = 2;
    public static final int STYLE_FULLSCREEN = 3;
    public static final int STYLE_RENDERED = 4;
    private static final boolean ENABLE_FLAG = false;
    private static final String SPLASH_AD_NAME = "YLNASplashAd";

    /**
     * No-op listener stored when the constructor gets null, so the many listener calls need no
     * null check.
     */
    static AdInteractionListener EMPTY_LISTENER = new AdInteractionListener() {
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdError(int errorCode) {
        }

        @Override
        public void onAdLoaded(NativeAdData data, JSONObject ad) {
        }

        @Override
        public void onAdFailed(String platform, int reason) {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDismissed() {
        }
    };
    /**
     * Placement config parsed in loadConfig; it is null if parsing failed. showSplash patches it
     * in place, so applied patches stay in it for later calls.
     */
    public JSONObject config;
    /**
     * pendingAd, pendingConfig and pendingActivity hold an ad that displayAd got while paused.
     * showPending clears only pendingAd, and that alone keeps the ad from being shown twice.
     */
    private NativeAdData pendingAd;
    private JSONObject pendingConfig;
    private Activity pendingActivity;
    /**
     * Single dismiss timer. startCountdown cancels the previous timer before creating another, so
     * at most one runs.
     */
    private CountDownTimer timer;
    private WebView webView;
    private SharedPreferences prefs;
    private AdInteractionListener listener;
    private ViewGroup container;
    /**
     * Subscription of the latest requestAds run. A new run, or destroy, unsubscribes it, so late
     * results of an old request are dropped.
     */
    private rx.Subscription subscription;
    /**
     * Config with style -2 that is handed to onAdLoaded when a web ad page finishes loading.
     */
    private static JSONObject defaultConfig = new JSONObject();
    /**
     * Run when the countdown finishes.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            SplashAdManager.this.listener.onAdDismissed();
        }
    };
    /**
     * Poslist entries keyed by exact name, filled in showSplash and resolveBps. Nothing here
     * clears it, so entries from earlier calls remain.
     */
    final HashMap<String, JSONObject> adCache = new HashMap<>();
    int counter = 0;

    static {
        // defaultConfig gets style -2 once, at class load.
        try {
            defaultConfig.put("style", -2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the config right away. showSplash must then be called with an Activity to start the
     * flow.
     */
    public SplashAdManager(Context context, String placement, ViewGroup container, AdInteractionListener listener) {
        this.listener = listener;
        this.container = container;
        // These preferences keep splash_pre_tag between runs.
        this.prefs = context.getSharedPreferences("ad_cfg_sp", Context.MODE_PRIVATE);
        if (this.listener == null) {
            this.listener = EMPTY_LISTENER;
        }
        loadConfig(placement);
        SplashReporter.init(context);
    }

    /**
     * Marks the start of the current showSplash run; tryShowCached compares elapsed time against
     * it. While it is still 0, that age check is skipped.
     */
    private void recordStartTime() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Shows the ad that displayAd queued. resume sets resumed first, so displayAd renders here
     * instead of queueing again. A later resume with no new ad finds pendingAd null and does
     * nothing.
     */
    private void showPending() {
        if (this.pendingActivity == null || this.pendingAd == null) {
            return;
        }

        displayAd(this.pendingActivity, this.pendingConfig, this.pendingAd);
        this.pendingAd = null;
    }

    /**
     * Sets the display time of self-rendered ads from AdConfig.splashShowDelay. With 0 or less no
     * timer runs, because the caller has already cancelled the countdown, so no timed dismissal
     * happens.
     */
    private void startTimerFromConfig() {
        int delay = AdConfig.splashShowDelay;
        if (delay <= 0) {
            return;
        }
        startCountdown(delay);
    }


    /**
     * Marks the host as visible, resumes any WebView, and renders an ad queued while paused.
     */
    public void resume() {
        this.resumed = true;
        if (this.webView != null) {
            this.webView.onResume();
        }
        showPending();
    }

    /**
     * Last fallback before onAdError: shows the next ad already held by the YLSPAD loader. It
     * gives up once more than AdConfig.fhtTimeout ms have passed since showSplash started; for
     * example, a 3000 ms limit with 3500 ms elapsed returns false. Returns true only when
     * displayAd was reached without throwing.
     */
    private boolean tryShowCached(final Activity activity) {
        long end = SystemClock.elapsedRealtime();
        if (end - this.startTime > AdConfig.fhtTimeout && this.startTime > 0) {
            return false;
        }
        AdLoader loader = AdModuleRegistry.findLoader("YLSPAD", true);
        if (loader != null) {
            final NativeAdData data = loader.getNextAd();
            if (data != null) {
                // Events of this fallback ad are ignored, so none of the EventReporter counts set
                // up in showAd apply to it.
                data.setAdListener(new AdEventTracker() {
                    @Override
                    public void onEvent(String platform, String adId, int eventType, NativeAdData adData) {
                    }
                });
                try {
                    // Style is PRELOAD, and skip and delay come from AdConfig. displayAd may
                    // overwrite the style with STYLE_RENDERED.
                    JSONObject config = new JSONObject();
                    config.put("style", STYLE_PRELOAD);
                    config.put("skip", AdConfig.fhkEnabled);
                    config.put("delay", AdConfig.fhdLevel);
                    displayAd(activity, config, data);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
        }
        return false;
    }

    private long startTime = 0;

    /**
     * While paused, displayAd queues results instead of showing them.
     */
    public void pause() {
        this.resumed = false;
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    /**
     * Calls from other threads, such as the JavaScript bridge or Rx callbacks, are reposted, so
     * the timer is always created and cancelled on the main thread; in that case the cancel
     * happens after this returns. A delay of 0 or less only cancels. Example: startCountdown(3000)
     * ends in onAdDismissed about 3 s later unless it is called again first.
     */
    public void startCountdown(final long delay) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SplashAdManager.this.startCountdown(delay);
                }
            });
            return;
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (delay <= 0) {
            return;
        }

        // Ticks every 1000 ms do nothing; only onFinish matters.
        this.timer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                SplashAdManager.this.dismissRunnable.run();
            }
        };
        this.timer.start();
    }

    /**
     * Stops the countdown, the WebView and any running request. When called off the main thread,
     * the countdown cancel is posted and runs later.
     */
    public void destroy() {
        cancelCountdown();
        if (this.webView != null) {
            this.webView.destroy();
        }
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }


    /**
     * Same as startCountdown(0): it cancels without starting a new timer.
     */
    public void cancelCountdown() {
        startCountdown(0L);
    }

    private void loadConfig(String placement) {
        AdConfig.getCachedConfig(placement);
        // Built-in config, always used in place of a fetched one.
        String cachedConfig = "{\n" +
                "  \"poslist\": [{\n" +
                "      \"p\": 100,\n" +
                "      \"name\": \"TOPONSP\",\n" +
                "      \"style\": 2,\n" +
                "      \"tp\": 7,\n" +
                "      \"delay\": 4,\n" +
                "      \"to\": 4,\n" +
                "      \"r_style\": 1,\n" +
                "      \"price\": 1,\n" +
                "      \"key\": \"YOUR_TOPON_APP_ID:::YOUR_TOPON_PLACEMENT_ID\",\n" +
                "      \"bps\": [\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";

        // If parsing fails, config stays null and showSplash reports NO_AD_CODE. The single
        // built-in entry has p 100, so every roll selects it when its platform is loaded. Its
        // r_style 1 sends requestAds through runAuction unless a patch changes it.
        if (!TextUtils.isEmpty(cachedConfig)) {
            try {
                this.config = new JSONObject(cachedConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stream for a YLSPAD ad from AdModuleRegistry. It ends in exactly one item: the wrapped ad,
     * or null when there is none, when the call throws, or when AdConfig.splashDelay ms pass. That
     * guarantee lets merge and zip in requestAds count on it.
     */
    private rx.Observable<JSONObject> requestPreload(final boolean preLoad) {
        return rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(rx.Subscriber<? super JSONObject> subscriber) {
                // Built like a poslist entry, so callbacks can read its name, style and delay the
                // same way.
                JSONObject ad = new JSONObject();
                try {
                    ad.put("p", 0).put("delay", 4).put("name", "ylspad").put("style", STYLE_PRELOAD).put("key", "1022:::1022");
                } catch (Exception e) {
                }
                try {
                    // preLoad true passes 0 and false passes -1. requestAds sets it true only when
                    // the selected entry is itself a ylspad one.
                    NativeAdData adData = AdModuleRegistry.getInstance().getNativeAd("YLSPAD", !preLoad ? -1 : 0);
                    if (adData == null) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    }
                    adData.getExtra();
                    ArrayList<NativeAdData> list = new ArrayList<NativeAdData>();
                    list.add(adData);
                    // The ad list goes under data-data and the source under data-source, the keys
                    // that requestAds and runAuction read.
                    ad.put("data-data", list);
                    ad.put("data-source", "YLSPAD");
                    ad.put("log-value", "owner data");
                } catch (Throwable e2) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                subscriber.onNext(ad);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.computation()).timeout(AdConfig.splashDelay, TimeUnit.MILLISECONDS).onErrorReturn(new rx.functions.Func1<Throwable, JSONObject>() {
            // A timeout or error becomes a null item, never an error signal.
            @Override
            public JSONObject call(Throwable throwable) {
                return null;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * False until resume or setResumed(true); displayAd queues results while it is false.
     */
    private boolean resumed = false;

    /**
     * Sets the flag without touching the WebView or showing a queued ad.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Entry point. It ends in onAdError(NO_AD_CODE) when there is no config or no entry is drawn,
     * in onAdError(ERROR_CODE) if anything here throws, and otherwise in showAd for the drawn
     * entry.
     */
    public void showSplash(Activity activity) {
        try {
            if (this.config == null) {
                this.listener.onAdError(NO_AD_CODE);
            } else if (!isEnabled()) {
                this.listener.onAdError(NO_AD_CODE);
            } else {
                // Only entries whose platform AdModuleRegistry reports as loaded take part in the
                // draw and the cache.
                JSONArray polistArr = this.config.optJSONArray("poslist");
                JSONArray patch = this.config.optJSONArray("patch");
                // Patches run before the draw, so a patched p or name already counts in it.
                applyPatches(this.config, polistArr, patch);
                JSONObject selected = null;
                if (polistArr != null) {
                    // The weighted draw uses roll in 1..100 against the running sum of "p" over
                    // enabled entries. For p = 30, 50, 20 and roll = 65, the sums are 30 and then
                    // 80, so the second entry wins. If the enabled weights add up to less than
                    // roll, nothing is selected.
                    int roll = new Random().nextInt(100) + 1;
                    int totalP = 0;
                    for (int i = 0; i < polistArr.length(); i++) {
                        JSONObject ad = polistArr.optJSONObject(i);
                        if (ad != null) {
                            String name = ad.optString("name", "");
                            if (AdModuleRegistry.isPlatformLoaded(name)) {
                                // Every loaded entry is cached, even after one is selected, so
                                // resolveBps for later entries can find earlier ones.
                                adCache.put(ad.optString("name"), ad);
                                totalP += ad.optInt("p", 0);
                                if (totalP >= roll && selected == null) {
                                    selected = ad;
                                }
                                // ylspad entries skip backup resolution; all other loaded entries
                                // get it, whether selected or not.
                                if (!"ylspad".equalsIgnoreCase(name)) {
                                    resolveBps(ad, polistArr, i);
                                }
                            }
                        }
                    }
                    if (selected == null) {
                        this.listener.onAdError(NO_AD_CODE);
                        return;
                    }
                    // Day stamp that showAd stores as splash_pre_tag for entries whose names do
                    // not start with ylsp.
                    String today = DateFormat.format("yyyy-MM-dd-1", System.currentTimeMillis()).toString();
                    recordStartTime();
                    // valid true lets requestAds add the YLSPAD preload stream.
                    showAd(activity, selected, today, polistArr, true);
                    return;
                }
                this.listener.onAdError(NO_AD_CODE);
            }
        } catch (Throwable error) {
            if (this.listener != null) {
                this.listener.onAdError(ERROR_CODE);
            }
        }
    }

    /**
     * Resolves the '#'-separated module names in "bps2" into the "bps" array of the ad.
     */
    private void resolveBps(JSONObject ad, JSONArray polistArr, int startFrom) {
        String containModules = ad.optString("bps2");
        if (TextUtils.isEmpty(containModules)) {
            return;
        }
        String[] realModules = containModules.split("#");
        JSONArray array = new JSONArray();
        for (String moduleName : realModules) {
            if (!TextUtils.isEmpty(moduleName)) {
                // Entries before startFrom are already cached by showSplash's loop if they are
                // loaded. Later ones are found by scanning forward and caching each loaded entry
                // on the way. Example: bps2 "A#B" on entry 2, with loaded A at 0 and B at 4, takes
                // A from the cache and B from the scan. Names that are missing or not loaded are
                // left out.
                JSONObject obj = this.adCache.get(moduleName);
                if (obj != null) {
                    array.put(obj);
                } else {
                    for (int i = startFrom; i < polistArr.length(); i++) {
                        JSONObject otherAd = polistArr.optJSONObject(i);
                        if (otherAd != null) {
                            String thisModuleName = otherAd.optString("name", "");
                            if (AdModuleRegistry.isPlatformLoaded(thisModuleName)) {
                                adCache.put(thisModuleName, otherAd);
                                if (moduleName.equalsIgnoreCase(thisModuleName)) {
                                    array.put(otherAd);
                                    break;
                                }
                            }
                        }
                    }
                }
                // bps is written only when at least one backup was found, so an entry whose names
                // all miss keeps any bps it already had.
                try {
                    if (array.length() > 0) {
                        ad.put("bps", array);
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Applies only the first patch whose time window contains now and ignores the rest. The bounds
     * b and e use the same yyyyMMddkkmmss digit layout as now, so numeric order matches time
     * order, and both ends are inclusive. Missing bounds read as 0, which never matches. Keys
     * under "_" go into the top-level config. An object stored under an entry's name is merged
     * into that poslist entry and overwrites its keys.
     */
    private void applyPatches(JSONObject config, JSONArray polistArr, JSONArray patch) {
        if (polistArr != null && polistArr.length() >= 1) {
            if (patch == null || patch.length() < 1) {
                return;
            }
            long now;
            try {
                // A parse failure or a non-positive value skips all patches.
                now = Long.parseLong(DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString());
                if (now <= 0) {
                    return;
                }
            } catch (Throwable error) {
                return;
            }
            int patchSize = patch.length();
            int objIndex = 0;
            for (int i = 0; i < patchSize; i++) {
                JSONObject patchItem = patch.optJSONObject(i);
                if (patchItem != null) {
                    long begin = patchItem.optLong("b");
                    long end = patchItem.optLong("e");
                    if (now >= begin && now <= end) {
                        JSONObject glb = patchItem.optJSONObject("_");
                        if (glb != null) {
                            Iterator<String> glbKeys = glb.keys();
                            while (glbKeys.hasNext()) {
                                String key = glbKeys.next();
                                try {
                                    config.put(key, glb.opt(key));
                                } catch (Throwable error) {
                                }
                            }
                        }
                        int objSize = polistArr.length();
                        for (; objIndex < objSize; objIndex++) {
                            JSONObject appObj = polistArr.optJSONObject(objIndex);
                            if (appObj != null) {
                                String name = appObj.optString("name");
                                // isNull is also true for a missing key, so only entries named in
                                // the patch are changed.
                                if (!patchItem.isNull(name)) {
                                    JSONObject patchValue = patchItem.optJSONObject(name);
                                    Iterator<String> patchKeys = patchValue.keys();
                                    while (patchKeys.hasNext()) {
                                        String patchKey = patchKeys.next();
                                        try {
                                            appObj.put(patchKey, patchValue.get(patchKey));
                                        } catch (Throwable error) {
                                        }
                                    }
                                }
                            }
                        }
                        // Later patches are not checked once one has matched.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Renders creative type 5 by loading ad.getExtraInfo() into a new WebView that fills the
     * container, whose top and bottom margins are set to 0. The container's layout params must be
     * MarginLayoutParams, or the cast throws. A 5 s countdown starts now and again when the page
     * finishes. Page script can restart it with stopEnterHome or end the splash with adClick or
     * jumpHomePage on the "client" object.
     */
    private void showWebAd(final NativeAdData ad) {
        startCountdown(5000);
        // The previous WebView is taken out and destroyed before it is replaced: only one is held.
        if (this.webView != null) {
            this.container.removeView(this.webView);
            this.webView.destroy();
        }
        this.webView = new WebView(this.container.getContext());
        WebSettings settings = this.webView.getSettings();
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The client bridge needs JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        params.bottomMargin = 0;
        params.topMargin = 0;
        this.container.setLayoutParams(params);
        this.container.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.setBackgroundColor(-1551);
        this.webView.addJavascriptInterface(new SplashJsBridge() {
            @Override
            @JavascriptInterface
            public void adClick() {
                // Bridge calls arrive on a background thread; the dismissal runs on the main
                // thread and stops the countdown, which would dismiss again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdManager.this.cancelCountdown();
                        ad.handleClick(SplashAdManager.this.webView);
                        SplashAdManager.this.listener.onAdDismissed();
                    }
                });
            }

            // A skip from the page: stops the countdown and dismisses without a click.
            @Override
            @JavascriptInterface
            public void jumpHomePage() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdManager.this.cancelCountdown();
                        SplashAdManager.this.listener.onAdDismissed();
                    }
                });
            }

            // Called off the main thread; startCountdown reposts itself, so this restarts the 5 s
            // countdown.
            @Override
            @JavascriptInterface
            public void stopEnterHome() {
                SplashAdManager.this.startCountdown(5000);
            }
        }, "client");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                SplashAdManager.this.startCountdown(5000);
                ad.reportExposure(SplashAdManager.this.webView);
                SplashAdManager.this.listener.onAdLoaded(null, SplashAdManager.defaultConfig);
            }
        });
        this.webView.loadUrl(ad.getExtraInfo());
    }

    /**
     * Shows one poslist entry. First it starts a countdown from the entry's "to" seconds, clamped
     * to 1..5 with a default of 3, so the splash is dismissed if nothing is displayed in time;
     * "to" 8 gives 5000 ms and "to" 0 gives 1000 ms. valid is true from showSplash and false for
     * reweighted picks, which then skip the YLSPAD preload stream.
     */
    private void showAd(final Activity activity, JSONObject ad, final String today, final JSONArray polistArr, final boolean valid) {
        String name = ad.optString("name");
        String key = ad.optString("key");
        final boolean isBp = ad.optBoolean("bp", false);
        // Read before the tag is rewritten below.
        final boolean preTagEmpty = TextUtils.isEmpty(this.prefs.getString("splash_pre_tag", ""));
        int timeOut = Math.max(Math.min(ad.optInt("to", 3), 5), 1);
        startCountdown(timeOut * 1000);
        // splash_pre_tag stores today for other networks and is cleared for ylsp entries; the next
        // run's preTagEmpty depends on it.
        if (!name.startsWith("ylsp")) {
            this.prefs.edit().putString("splash_pre_tag", today).apply();
        } else {
            this.prefs.edit().putString("splash_pre_tag", "").apply();
        }
        // Full-screen entries are drawn by AdModuleRegistry itself, so the countdown is cancelled
        // and the wrapped listener receives all callbacks.
        if (ad.optInt("style") == STYLE_FULLSCREEN) {
            cancelCountdown();
            AdModuleRegistry.getInstance().showSplash(activity, this.container, key, name, new TaggedAdListener(SPLASH_TAG, name, key, this.listener) {
                @Override
                public void onAdLoaded(NativeAdData data, JSONObject adSource) {
                    super.onAdLoaded(data, adSource);
                }

                @Override
                public void onAdClick() {
                    super.onAdClick();
                    SplashAdManager.reportImpression(System.currentTimeMillis(), null);
                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                }

                @Override
                public void onAdError(int code) {
                    super.onAdError(code);
                }
            });
            return;
        }
        SplashReporter.setSlot(name.toUpperCase());
        requestAds(activity, ad, valid, new AdLoadCallback() {
            @Override
            public void onSuccess(String source, List<NativeAdData> datas, JSONObject cfg) {
                // Only the first ad is used; a null list gives null data, which is handled below.
                NativeAdData data = (datas == null) ? null : datas.get(0);
                if (data != null) {
                    // Exposure and click are counted in EventReporter, the internal close event
                    // dismisses the splash, and other events, including close and reserved codes,
                    // are ignored.
                    data.setAdListener(new AdEventTracker() {
                        @Override
                        public void onEvent(String platform, String adId, int eventType, NativeAdData adData) {
                            if (eventType == NativeAdData.EVENT_EXPOSURE_CODE) {
                                EventReporter.onEvent("StartAd.IM");
                            } else if (eventType == NativeAdData.EVENT_CLICK_CODE) {
                                EventReporter.onEvent("EnterAd.CK");
                            } else if (eventType != NativeAdData.EVENT_CLOSE_CODE && eventType != NativeAdData.ERROR_RESERVED_2) {
                                if (eventType == NativeAdData.EVENT_INTERNAL_CLOSE_CODE && SplashAdManager.this.listener != null) {
                                    SplashAdManager.this.listener.onAdDismissed();
                                }
                            }
                        }
                    });
                }
                // A bp entry answered by YLSPAD is replaced by a reweighted pick that excludes
                // YLSPAD. This needs an ad without a custom tag and one of: no data, position 1
                // with splash_pre_tag empty, or position 2. Because && binds tighter than ||,
                // position 2 qualifies whatever the tag is. If no pick is found, normal handling
                // continues.
                if (isBp && "YLSPAD".equalsIgnoreCase(source) && (data == null || !data.useCustomTag())
                        && (data == null || data.getPosition() == 1 && preTagEmpty || data.getPosition() == 2)
                        && SplashAdManager.this.tryShowPreloaded(source, polistArr, activity, today)) {
                    return;
                }
                // Creative types above 10 are treated as no ad and go to onError.
                if (data == null || data.getCreativeType() > 10) {
                    onError(source, 1, null);
                    return;
                }
                SplashReporter.reportShow(data.platform);
                SplashAdManager.this.displayAd(activity, cfg, data);
            }

            // SplashReporter records every error first. The fallbacks then run in order: a
            // reweighted pick for bp entries answered by YLSPAD, then tryShowCached, then
            // onAdError(ERROR_CODE).
            @Override
            public void onError(String source, int errorCode, Exception e) {
                SplashReporter.reportError(source);
                if (!isBp || !"YLSPAD".equalsIgnoreCase(source) || !SplashAdManager.this.tryShowPreloaded(source, polistArr, activity, today)) {
                    if (SplashAdManager.this.tryShowCached(activity)) {
                        return;
                    }
                    SplashAdManager.this.listener.onAdError(ERROR_CODE);
                }
            }
        });
    }

    /**
     * Renders a fetched ad, or queues it while resumed is false. When queueing, the countdown is
     * cancelled so no dismissal fires in the background, and the body is preloaded through
     * ImageLoader. Once shown, the creative type picks the path: 5 goes to showWebAd; 7, 8 and 10
     * are drawn by the ad into the container with style RENDERED and a timer from
     * startTimerFromConfig; 4 does nothing; any other type is passed to the listener to draw.
     */
    private void displayAd(Activity activity, final JSONObject ad, final NativeAdData adData) {
        if (!this.resumed) {
            cancelCountdown();
            this.pendingAd = adData;
            this.pendingConfig = ad;
            this.pendingActivity = activity;
            String body = adData.getBody();
            if (!TextUtils.isEmpty(body)) {
                ImageLoader.buildLoader(activity).load(body).preload();
            }
            return;
        }
        adData.fromType = 1;
        switch (adData.getCreativeType()) {
            case 4:
                return;
            case 5:
                showWebAd(adData);
                return;
            case 7:
                cancelCountdown();
                // Type 7 clears the container, adds the ad's overlay view, then binds the ad to
                // the container.
                View v = adData.createOverlayView(activity, null);
                this.container.removeAllViews();
                // On each self-rendered path, onAdFailed with reason 3 is sent before onAdLoaded.
                this.listener.onAdFailed(adData.platform, 3);
                try {
                    ad.put("style", STYLE_RENDERED);
                } catch (JSONException e) {
                }
                this.listener.onAdLoaded(null, ad);
                if (v != null) {
                    this.container.addView(v);
                }
                adData.bindView(this.container);
                startTimerFromConfig();
                return;
            case 8:
                cancelCountdown();
                this.container.removeAllViews();
                this.listener.onAdFailed(adData.platform, 3);
                try {
                    ad.put("style", STYLE_RENDERED);
                } catch (JSONException e2) {
                }
                this.listener.onAdLoaded(null, ad);
                adData.bindView(this.container);
                startTimerFromConfig();
                return;
            // Type 10 keeps the container's existing children, unlike types 7 and 8.
            case 10:
                cancelCountdown();
                this.listener.onAdFailed(adData.platform, 3);
                try {
                    ad.put("style", STYLE_RENDERED);
                } catch (JSONException e3) {
                }
                this.listener.onAdLoaded(null, ad);
                adData.bindView(this.container);
                startTimerFromConfig();
                return;
            // For these types the countdown started in showAd keeps running while the listener
            // draws the ad.
            default:
                this.listener.onAdLoaded(adData, ad);
                return;
        }
    }


    /**
     * Draws another entry with pickWeightedAd and posts showAd for it on the main thread with
     * valid false and no list, so that run neither adds the preload stream nor can chain another
     * pick. Returns true once the run is posted.
     */
    private boolean tryShowPreloaded(final String platform, JSONArray polistArr, final Activity activity, final String today) {
        try {
            final JSONObject preloadAd = pickWeightedAd(platform, polistArr);
            if (preloadAd != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdManager.this.showAd(activity, preloadAd, today, null, false);
                    }
                });
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds the request streams and picks a winner. With valid true and a network entry, the
     * streams are preload(false), the entry, then each non-empty bps entry. With valid true and a
     * name starting with ylspad, they are preload(true) and the bps entries only. With valid
     * false, they are the entry and its bps. r_style 1 goes to runAuction; otherwise the first
     * non-null result wins.
     */
    private void requestAds(final Activity activity, final JSONObject cfg, boolean valid, final AdLoadCallback callback) {
        // Cancels an earlier run so that only one callback chain is live.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        final rx.Observable<JSONObject> realRequest = requestSingleAd(activity, cfg);
        JSONArray bps = cfg.optJSONArray("bps");
        List<rx.Observable<JSONObject>> requests = new LinkedList<rx.Observable<JSONObject>>();
        String name = cfg.optString("name");
        boolean isPreloadAd = !TextUtils.isEmpty(name) && name.startsWith("ylspad");
        boolean forceToPreload = valid && isPreloadAd;
        if (valid) {
            requests.add(requestPreload(forceToPreload));
        }
        if (!forceToPreload) {
            requests.add(realRequest);
        }
        if (bps != null && bps.length() > 0) {
            for (int i = 0; i < bps.length(); i++) {
                JSONObject o = bps.optJSONObject(i);
                if (o != null && o.length() >= 1) {
                    requests.add(requestSingleAd(activity, o));
                }
            }
        }

        // Race path: results are merged in arrival order and the first non-null one is delivered.
        // If every stream yields null, completion reports onError.
        if (!runAuction(requests,cfg,callback))
            this.subscription = rx.Observable.merge(requests).filter(new rx.functions.Func1<JSONObject, Boolean>() {
                @Override
                public Boolean call(JSONObject obj) {
                    return obj != null;
                }
            }).takeFirst(new rx.functions.Func1<JSONObject, Boolean>() {
                @Override
                public Boolean call(JSONObject obj) {
                    return obj != null;
                }
            }).subscribe(new rx.Subscriber<JSONObject>() {
                // delivered keeps the callback to a single onSuccess. Completion or an error after
                // a delivery reports nothing.
                boolean delivered = false;

                @Override
                public void onCompleted() {
                    if (callback != null && !this.delivered) {
                        callback.onError(cfg.optString("name"), 1, new RuntimeException());
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (callback != null && !this.delivered) {
                        callback.onError(cfg.optString("name"), 1, new RuntimeException(error.getMessage()));
                    }
                }

                @Override
                public void onNext(JSONObject o) {
                    if (o != null) {
                        if (callback == null || this.delivered) {

                            return;
                        }
                        callback.onSuccess(o.optString("data-source"), (List) o.opt("data-data"), o);
                        this.delivered = true;
                    }
                }
            });
    }


    /**
     * 竞败属于严格的业务逻辑，此处自己负责上报广告价格信息
     * @return false代表竞败逻辑被关闭
     */
    private boolean runAuction(List<rx.Observable<JSONObject>> requests,JSONObject cfg,AdLoadCallback callback){
        // Returns false when there is nothing to run or r_style is not 1, and requestAds then uses
        // the race path.
        if (cfg==null || requests==null || requests.isEmpty()) return false;
        int r_style = cfg.optInt("r_style",0);
        if (r_style!=1) return false;

        // zip waits for one item from every stream, so the auction ends only when the slowest
        // request returns or times out. Each stream emits null instead of failing.
        subscription = rx.Observable.zip(requests, new rx.functions.FuncN<JSONObject>() {
                    @Override
                    public JSONObject call(Object... args) {

                        if (args==null || args.length==0)return null;

                        JSONObject result =null;
                        try {
                            double mostPrice = 0;
                            double secondPrice = 0;
                            NativeAdData resultAd=null;
                            // The top ad of each result, after MixPriceNativeAdModule.sortByPrice,
                            // bids with priceOf. A higher bid takes the lead, and the old leader
                            // is told the new price and source with code 203. An equal or lower
                            // bid loses under the same code, so ties go to the earlier stream.
                            // Example: bids 3, 5 and 4 let 5 win with second price 4, and the
                            // winner gets onEvent("5.0", "4.0").
                            for (int i = 0,count = args.length; i < count; i++) {
                                Object object = args[i];
                                if (!(object instanceof JSONObject)) continue;
                                JSONObject data = (JSONObject) object;
                                List<NativeAdData> ads = (List<NativeAdData>) data.opt("data-data");
                                if (ads==null || ads.isEmpty()) continue;
                                ads=MixPriceNativeAdModule.sortByPrice(ads);

                                if (result==null){
                                    //首次
                                    resultAd=ads.get(0);
                                    result = data;
                                    double price = priceOf(data, ads.get(0));
                                    mostPrice = price;
                                    secondPrice = 0;
                                } else {
                                    double price = priceOf(data, ads.get(0));
                                    if (mostPrice < price) {
                                        //报价高
                                        resultAd.onEventWithExtra(price+"",data.getString("data-source"),"203");
                                        secondPrice = mostPrice;
                                        resultAd = ads.get(0);
                                        result = data;
                                        mostPrice = price;
                                    }else {
                                        secondPrice = Math.max(secondPrice,price);
                                        ads.get(0).onEventWithExtra(mostPrice+"",result.getString("data-source"),"203");

                                    }
                                }

                            }
                            if (result!=null && resultAd!=null){
                                resultAd.onEvent(mostPrice+"",secondPrice+"");
                            }

                            return result;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return result;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Zip errors reach the callback as onError and are then swallowed, so the
                        // subscriber below only sees values.
                        if (callback != null) {
                            callback.onError(cfg.optString("name"), 1, new RuntimeException(throwable.getMessage()));
                        }
                    }
                })
                .onErrorResumeNext(rx.Observable.empty())
                .onExceptionResumeNext(rx.Observable.empty())
                .subscribe(new rx.functions.Action1<JSONObject>() {

                    @Override
                    public void call(JSONObject obj) {
                        if (callback != null) {
                            // A null winner, meaning no stream had ads, is reported as onError
                            // with the entry name.
                            if (obj != null) {
                                callback.onSuccess(obj.optString("data-source"), (List<NativeAdData>) obj.opt("data-data"), obj);
                            } else {
                                callback.onError(cfg.optString("name"), 1, new RuntimeException("没有广告啊"));
                            }
                        }
                    }
                });

        return true;
    }



    /**
     * The ad's own price is used when it is positive; otherwise the entry's "price" applies,
     * default 0. Example: an ad price of 0 with entry price 1 bids 1.
     */
    private double priceOf(JSONObject data,NativeAdData ad){
        if (ad.getPrice()>0)return ad.getPrice();
        return data.optDouble("price",0);
    }

    /**
     * One network request for a poslist entry through AdModuleRegistry.requestCombined, tagged
     * splash_ plus the name, with req_from splash. On success the ads and platform are written
     * into the entry object itself, which is then emitted, so later reads of the entry see the
     * latest results. Empty results, failures and timeouts after AdConfig.splashDelay ms all
     * become a single null item.
     */
    private rx.Observable<JSONObject> requestSingleAd(final Activity activity, final JSONObject cfg) {
        final String name = cfg.optString("name");
        final String key = cfg.optString("key");
        return rx.Observable.create(new rx.Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(final rx.Subscriber<? super JSONObject> subscriber) {
                subscriber.onStart();
                com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
                extra.put("req_from", "splash");
                AdModuleRegistry.getInstance().requestCombined(activity, name, key, 1, new AdLoadCallback(SplashAdManager.SPLASH_TAG) {
                    @Override
                    public void onSuccess(String platform, List<NativeAdData> data) {
                        if (data != null && !data.isEmpty()) {
                            try {
                                cfg.put("data-data", data);
                                cfg.put("data-source", platform);
                            } catch (JSONException e) {
                                onError(platform, 1, e);
                                return;
                            }
                            subscriber.onNext(cfg);
                            subscriber.onCompleted();
                            return;
                        }
                        onError(platform, 1, new RuntimeException("noContent"));
                    }

                    @Override
                    protected void onEvent(String platform, String adId, String event) {
                        super.onEvent(platform, adId, event);
                        if (TextUtils.isEmpty(event)) {
                            return;
                        }
                        // Request lifecycle events are counted in EventReporter; any other event
                        // is ignored.
                        switch (event) {
                            case "REQ":
                                EventReporter.onEvent("StartAd.AMT");
                                return;
                            case "REQ.F":
                                EventReporter.onEvent("StartAdFail.AMT");
                                return;
                            case "REQ.S":
                                EventReporter.onEvent("StartAdSuccess.AMT");
                                return;
                            default:
                                return;
                        }
                    }

                    @Override
                    public void onError(String platform, int code, Exception cause) {
                        subscriber.onError(cause);
                        subscriber.onCompleted();
                    }
                }.withTag("ADC.NativeSplash"), "splash_" + name, extra);
            }
        }).timeout(AdConfig.splashDelay, TimeUnit.MILLISECONDS).onErrorReturn(new rx.functions.Func1<Throwable, JSONObject>() {
            @Override
            public JSONObject call(Throwable throwable) {
                // Counted as a failed request before it becomes null.
                EventReporter.onEvent("StartAdFail.AMT");
                return null;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Weighted draw like showSplash's, but it skips the triggering module and entries without p.
     * Example: YLSPAD p 40, B p 30, C p 30 and roll 50 skip YLSPAD, reach 30 at B and 60 at C, so
     * C is picked; roll 70 picks nothing. The pick gets bp false, so its own failure cannot start
     * another reweighted pick.
     */
    private final JSONObject pickWeightedAd(String triggeredModuleName, JSONArray poslist) {
        if (TextUtils.isEmpty(triggeredModuleName) || poslist == null) {
            return null;
        }
        int ranNum = new Random().nextInt(100) + 1;
        int curWeight = 0;
        for (int i = 0; i < poslist.length(); i++) {
            JSONObject ad = poslist.optJSONObject(i);
            if (ad != null && !ad.isNull("p")) {
                if (AdModuleRegistry.isPlatformLoaded(ad.optString("name"))) {
                    if (!ad.optString("name").equalsIgnoreCase(triggeredModuleName)) {
                        curWeight += ad.optInt("p");
                        if (curWeight >= ranNum) {
                            try {
                                ad.put("bp", false);
                            } catch (Exception e) {
                            }
                            return ad;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void reportImpression(long time, NativeAdData data) {
    }

    public static boolean isEnabled() {
        return true;
    }


    public void release() {

    }

    /**
     * Methods the page calls on the "client" object; the JavascriptInterface annotation exposes
     * each one to page script.
     */
    public interface SplashJsBridge {
        @JavascriptInterface
        void adClick();

        @JavascriptInterface
        void jumpHomePage();

        @JavascriptInterface
        void stopEnterHome();
    }
}
