/*
 * Base for one loaded ad from a platform: subclasses wrap the platform object in data and supply
 * its text, images and readiness, while this class owns view binding, exposure and click reporting
 * and event fan-out. bindClickListener attaches a throttled click handler and reports exposure
 * once; reportClick and reportExposure log, send a registry event keyed by tag (or getReportTag
 * when useCustomTag) and call notifyEvent, which hands the event code to adListener and then
 * reportTracker. Many methods are defaults returning null, false or empty values for subclasses to
 * override.
 */
package com.solnevik.nad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public abstract class NativeAdData<T> implements AdSource {

    private static final String LOG_TAG = "INativeAdData";
    public static final int ERROR_NO_CONTEXT = -1001;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TEMPLATE = 2;
    public static final int STATE_PREPARED = 5;
    public static final int STATE_PLAYING = 6;
    public static final int STATE_PAUSED = 7;
    public static final int STATE_COMPLETED = 8;
    public static final int STATE_ERROR = 9;
    public static final int STATE_RELEASED = 10;

    public static final int DEFAULT_TIMEOUT = 30;

    /**
     * 广告点击事件
     */
    public static final int EVENT_CLICK_CODE = 3;
    /**
     * 广告展示事件
     */
    public static final int EVENT_EXPOSURE_CODE = 2;
    public static final int EVENT_TYPE_ONE = 1;
    /**
     * 广告关闭事件
     */
    public static final int EVENT_CLOSE_CODE = 0;
    /**
     * 广告隐藏事件
     */
    public static final int EVENT_HIDDEN_CODE = -1;
    /**
     * 广告展示事件
     */
    public static final int EVENT_SHOW_CODE = -2;
    /**
     * 内部关闭事件
     */
    public static final int EVENT_INTERNAL_CLOSE_CODE = -3;

    public static final int ERROR_RESERVED_1 = -4;
    public static final int ERROR_RESERVED_2 = -5;
    public static final int ERROR_RESERVED_3 = -6;

    /**
     * 广告加载事件
     */
    public static final int EVENT_LOAD_CODE = -100;
    /**
     * 广告加载失败事件
     */
    public static final int EVENT_LOAD_FAILED_CODE = -101;
    /**
     * 广告加载成功事件
     */
    public static final int EVENT_LOAD_SUCCESS_CODE = -102;


    public static final int POS_ZERO = 0;
    public static final int POS_ONE = 1;
    public static final int POS_TWO = 2;
    public static final int POS_THREE = 3;
    public static final int POS_FOUR = 4;

    public final boolean isCached;

    /**
     * View that last got the click handler from bindClickListener; clearClickListener detaches its
     * listener.
     */
    protected View clickView;

    public int fromType = 0;
    public String platform;
    /**
     * Passed to reportClickData on each click report; defaults to a boxed 0.
     */
    public Object clickData = 0;
    protected T data;
    /**
     * Makes reportExposure report once per instance; nothing here resets it.
     */
    protected boolean reported = false;

    /**
     * Same value as EVENT_SHOW_CODE, so eventName gives "EVENT_SHOW" for it.
     */
    public static final int EVENT_SHOW_ALT = -2;
    public int status = -1;

    /**
     * Caller handler read by handleClick; setClickListener and bindClickListener replace it.
     */
    protected View.OnClickListener clickListener;
    /**
     * Second event receiver, notified after adListener; logged when set.
     */
    private AdEventTracker reportTracker;

    /**
     * When true, clicks bound by bindClickListener skip bindAdView but still reach the caller's
     * listener.
     */
    protected boolean clickReportSkipped = false;

    /**
     * When true, each click makes the clicked view unclickable for 2000 ms.
     */
    protected boolean clickThrottle = true;


    /**
     * Holds the one registered lifecycle callback; registerActivityCallback unregisters the old
     * one before adding a new one.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallback = null;

    private AdEventTracker adListener;
    public String tag;
    /**
     * Returned by getTitle when non-empty; getDisplayTitle uses getRawTitle instead.
     */
    private String title;

    public abstract boolean isReady();

    protected abstract String getRawTitle();

    public abstract String getDescription();

    public abstract String getImageUrl();

    public abstract String getBody();

    @Nullable
    public String getLogo() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    /**
     * Maps codes to names, e.g. -2 gives "EVENT_SHOW" and 5 gives "UNKNOW5"; the POS_ and reserved
     * codes have no case here.
     */
    public static String eventName(int type) {
        switch (type) {
            case EVENT_SHOW_CODE:
                return "EVENT_SHOW";
            case EVENT_HIDDEN_CODE:
                return "EVENT_HIDDEN";
            case EVENT_CLICK_CODE:
                return "EVENT_CLICK";

            case EVENT_EXPOSURE_CODE:
                return "EVENT_EXPOSURE";


            case EVENT_CLOSE_CODE:
                return "EVENT_CLOSE";

            case EVENT_INTERNAL_CLOSE_CODE:
                return "EVENT_INTERNAL_CLOSE";

            case EVENT_LOAD_CODE:
                return "EVENT_LOAD";
            case EVENT_LOAD_FAILED_CODE:
                return "EVENT_LOAD_FAILED";

            case EVENT_LOAD_SUCCESS_CODE:
                return "EVENT_LOAD_SUCCESS";

        }
        return "UNKNOW" + type;
    }

    public T getData() {
        return data;
    }

    public String getVideoUrl() {
        return null;
    }

    /**
     * Defaults to the image URL, so getHeadlineOrFallback(true) matches
     * getDisplayTextOrFallback(true) until a subclass overrides it.
     */
    public String getHeadline() {
        return getImageUrl();
    }

    public String getSubhead() {
        return getBody();
    }

    public int getCreativeType() {
        return -1;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean isInteractive() {
        return false;
    }

    public PointF getTouchPoint() {
        return null;
    }

    public RectF getClickArea() {
        return null;
    }

    public double getPrice() {
        return -1;
    }

    /**
     * The auction's loss notice: price and tag are the winner's, code the reason ("203"). A
     * platform's ad passes it on to its SDK; the base only logs it.
     */
    public void onEventWithExtra(String price, String tag, String code) {
        AdLogger.log("竞败 平台[%s] 胜出价[%s] 胜出者[%s] 原因[%s]", platform, price, tag, code);
    }

    /**
     * The auction's win notice with this ad's price and the second price.
     */
    public void onEvent(String price, String secondPrice) {
        AdLogger.log("竞胜 平台[%s] 价格[%s] 次高价[%s]", platform, price, secondPrice);
    }

    public void onCreate(Activity activity) {

    }

    /**
     * The activity an ad is shown in (PopAdHelper); ads that show themselves override it.
     */
    public void onActivityAttached(Activity activity) {

    }

    public String getAppName() {
        return "";
    }

    public String getCompany() {
        return "";
    }

    public String getAdMark() {
        return "";
    }

    public String getButtonText() {
        return null;
    }

    /**
     * Never null: the setTitle value when non-empty, else "".
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) return title;
        return "";
    }

    /**
     * In debug mode prefixes the platform in brackets, so platform x with raw title T gives
     * "[x]T".
     */
    public String getDisplayTitle() {
        return AdModuleRegistry.debugEnabled ? "[" + this.platform + "]" + getRawTitle() : getRawTitle();
    }

    public boolean isTemplate() {
        return false;
    }

    /**
     * Only creative types 4 and 6 count; the default type -1 gives false.
     */
    public boolean isVideo() {
        if (getCreativeType() == 4 || getCreativeType() == 6)
            return true;
        else return false;
    }

    /**
     * Same platform test as AdLoader.shouldRequest: non-empty and neither "YLAD" nor "YLSPAD",
     * ignoring case.
     */
    public boolean isPlatformValid() {
        return !TextUtils.isEmpty(platform) && !platform.equalsIgnoreCase("YLAD") && !platform.equalsIgnoreCase("YLSPAD");

    }

    public void preload(String posId, String adKey) {

    }

    public void preload(String posId, String adKey, String extra) {

    }

    @Override
    public int from() {
        return this.fromType;
    }

    @Override
    public void release() {

    }

    public void clearClickListener() {
        if (clickView != null)
            clickView.setOnClickListener(null);
    }

    /**
     * tag is the ad id used as the key in events and registry reports unless useCustomTag is true.
     */
    public NativeAdData(String platform, boolean cache, String adId, T data) {
        this.platform = platform;
        this.data = data;
        this.isCached = cache;
        this.tag = adId;
    }

    /**
     * Fires EVENT_CLOSE_CODE and detaches the click listener before showing; with a dialog mode
     * other than 0 the dialog is not shown.
     */
    public void showInDialog(Dialog dialog) {
        notifyEvent(EVENT_CLOSE_CODE);
        clearClickListener();
        if (getDialogMode() == 0) {
            dialog.show();
        }
    }

    public boolean canClose() {
        return false;
    }

    public int getDialogMode() {
        return 0;
    }

    public int getPosition() {
        return -1;
    }

    /**
     * new Handler() binds to the calling thread's looper; on a thread without one the constructor
     * throws, the throw is swallowed and onDelayedHook does not run.
     */
    protected void postDelayedHook() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDelayedHook();
                }
            }, 500);
        } catch (Throwable e) {
        }

    }

    protected void onDelayedHook() {

    }

    public View createOverlayView(Activity act, View clickView) {
        return null;
    }

    public View decorateView(View clickView) {
        return clickView;
    }

    public String getDeepLink() {
        return null;
    }

    public String getReportTag() {
        return "";
    }

    public String getExtra() {
        return null;
    }

    public String getSdkVersion() {
        return "2";
    }

    public void setClickThrottle(boolean throttle) {
        this.clickThrottle = throttle;
    }

    public void setClickReportSkipped(boolean skipped) {
        this.clickReportSkipped = skipped;
    }

    public Drawable loadDrawable(Resources resources, String url) {
        return null;
    }

    public Drawable loadIconDrawable(Resources resources, String url) {
        return null;
    }

    public static class ActivityCallbackAdapter implements Application.ActivityLifecycleCallbacks {
        protected Activity activity;

        public ActivityCallbackAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Returns without registering unless the context resolves through findActivity to an Activity
     * that isn't destroyed. The callback unregisters itself when that activity is destroyed and
     * then calls canClose.
     */
    protected void registerActivityCallback(final Context context) {
        final Application application = (Application) context.getApplicationContext();
        if (application == null) {
            return;
        }

        final Activity activity = findActivity(context);
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (lifecycleCallback != null)
            application.unregisterActivityLifecycleCallbacks(lifecycleCallback);

        lifecycleCallback = new ActivityCallbackAdapter(activity) {
            @Override
            public void onActivityDestroyed(Activity destroyedActivity) {
                // Reference comparison: only the activity captured at registration counts.
                if (destroyedActivity == this.activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    canClose();
                }
            }

            @Override
            public void onActivityResumed(Activity resumedActivity) {

            }

        };
        application.registerActivityLifecycleCallbacks(lifecycleCallback);

    }

    public boolean canShowIn(Context context) {
        return true;
    }

    public void setAdListener(AdEventTracker adListener) {
        this.adListener = adListener;
    }

    public AdEventTracker getAdListener() {
        return adListener;
    }

    public boolean isFullScreen() {
        return false;
    }

    public abstract boolean isPrefetched();

    public boolean useCustomTag() {
        return false;
    }

    public boolean isSupportDownload() {
        return true;
    }

    public boolean needsDownloadConfirm() {
        return false;
    }

    public String[] getSubheads() {
        return new String[]{getBody()};
    }

    @Override
    public String toString() {
        return platform + "|" + getImageUrl() + "|" + getBody() + "|" + getDisplayTitle() + "|" + getDescription();
    }

    /**
     * Ties go to the description: title "ab" and description "cd" give "cd"; a null side counts as
     * length 0, and debug mode's platform prefix adds to the title's length.
     */
    public String getLongerText() {
        int titleLength = getDisplayTitle() == null ? 0 : getDisplayTitle().length();
        int descLength = getDescription() == null ? 0 : getDescription().length();
        return titleLength > descLength ? getDisplayTitle() : getDescription();
    }

    public String getExtraInfo() {
        return null;
    }

    public String getAdId() {
        return null;
    }

    /**
     * preferDetail true tries the raw title then the description; false tries them the other way
     * round.
     */
    public String getPreferredText(boolean preferDetail) {
        return preferDetail
                ? (TextUtils.isEmpty(getRawTitle()) ? getDescription() : getRawTitle())
                : (TextUtils.isEmpty(getDescription()) ? getRawTitle() : getDescription());
    }

    /**
     * Uses the preferred side unless it is null or empty, then the other side, which may itself be
     * empty.
     */
    public String getHeadlineOrFallback(boolean primary) {
        String content = primary ? getHeadline() : getSubhead();
        return TextUtils.isEmpty(content) ? (primary ? getSubhead() : getHeadline()) : content;
    }

    /**
     * Clears any touch listener and binds with no caller listener, which also leaves clickListener
     * null.
     */
    public void bindView(View clickView) {
        if (clickView != null) {
            clickView.setOnTouchListener(null);
        }
        bindClickListener(clickView, null);
    }

    /**
     * Once per ad, logs the exposure, reports "Nad.IM" and fires EVENT_EXPOSURE_CODE. Returns the
     * same view it was given.
     */
    public Object reportExposure(View clickView) {
        if (!reported) {
            reported = true;
            AdLogger.log("展现上报 平台[%s] 标题[%s]", platform, getDisplayTitle());
            AdModuleRegistry.reportEvent("Nad.IM", useCustomTag() ? getReportTag() : tag, platform);
            notifyEvent(EVENT_EXPOSURE_CODE);
        }
        return clickView;
    }

    /**
     * Same fallback over image URL and body; AdLoader.showImageAd uses the true form as its key.
     */
    public String getDisplayTextOrFallback(boolean primary) {
        String content = primary ? getImageUrl() : getBody();
        return TextUtils.isEmpty(content) ? (primary ? getBody() : getImageUrl()) : content;
    }

    /**
     * Order is exposure (reported only once), then bindAdView, then the stored clickListener,
     * without the throttle or skip flag that bindClickListener's handler applies.
     */
    public void handleClick(View clickView) {
        reportExposure(clickView);
        AdModuleRegistry.getViewCallback().bindAdView(this, clickView);

        if (clickListener != null) {
            clickListener.onClick(clickView);
        }
    }

    public void setReportTracker(AdEventTracker tracker) {
        this.reportTracker = tracker;
        Log.d(LOG_TAG, "setReportTracker() called with: reportTracker = [" + this.reportTracker + "]");
    }

    /**
     * Unlike reportExposure this has no once-only guard, so each call reports again.
     */
    @Override
    public Object reportClick(View view) {
        AdLogger.log("点击上报 平台[%s] 标题[%s]", platform, getDisplayTitle());
        AdModuleRegistry.reportEvent("Nad.C", useCustomTag() ? getReportTag() : tag, platform);
        AdModuleRegistry.getViewCallback().reportClickData(clickData);
        notifyEvent(EVENT_CLICK_CODE);
        return view;
    }

    /**
     * 通知两个监听者，任何一方的异常都被忽略
     */
    public void notifyEvent(int type) {
        // adListener is notified first, then reportTracker.
        try {
            if (adListener != null) {
                adListener.onEvent(platform, tag, type, this);
            }
        } catch (Throwable e) {
        }
        try {
            if (reportTracker != null) {
                reportTracker.onEvent(platform, tag, type, this);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Walks ContextWrapper base contexts down to an Activity; a context chain with no Activity,
     * such as the application, gives null.
     */
    protected static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public void bindClickListener(View clickView, View.OnClickListener clickListener) {

        // A null view leaves the previous binding and listener untouched.
        if (clickView == null) return;

        // Prefers the view tagged "ad_click" (the given view itself if it has the tag), else the
        // given view.
        this.clickView = clickView.findViewWithTag("ad_click");
        if (this.clickView == null) {
            this.clickView = clickView;
        }
        this.clickView.setOnTouchListener(null);
        // Exposure is reported when binding, before any click.
        reportExposure(this.clickView);
        this.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (clickThrottle) {
                    view.setClickable(false);
                    // Re-enables the clicked view after 2000 ms even if the ad has been rebound
                    // since.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                        }
                    }, 2000);
                }

                if (!clickReportSkipped) {
                    AdModuleRegistry.getViewCallback().bindAdView(NativeAdData.this, view);
                }

                // This is the parameter captured at bind time, not the field, so a later
                // setClickListener changes handleClick but not these clicks.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        this.clickListener = clickListener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isSplash() {
        return false;
    }

    public View createView(Context context) {
        return null;
    }

    public NativeAdData<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean shouldShowAt(long currentTime) {
        return true;
    }
}
