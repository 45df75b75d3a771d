/*
 * Requests a pop-up native ad for a live Activity and shows the first ad that comes back.
 * requestPopAd passes a fixed JSON config and the ad id to the shared AdPreloader, and results
 * come back through an anonymous callback. That callback checks the Activity again, because it may
 * have finished while loading, and then hops to the UI thread to call showAd. showAd hands off to
 * showAdInternal, which acts only on one creative type. delayPopAd adds a 10-second delay and is
 * the only path that checks enabled.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solnevik.nad.AdPreloader;
import com.solnevik.nad.NativeAdCallback;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.NativeAdException;
import com.solnevik.nad.NativeAdParams;

import java.util.List;

public class PopAdHelper {
    /**
     * Process-wide static switch; only delayPopAd reads it, so a direct requestPopAd call still
     * runs when it is false.
     */
    public static boolean enabled = true;

    /**
     * 请求弹窗广告
     */
    public static void requestPopAd(Activity activity) {
        // 1. 校验Activity有效性（避免销毁/未初始化时请求）
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // 2. 广告位配置
        String cInfo = "{\"cards\": [{\"P\": \"100\",\"EI\": \"3\",\"T\": \"100\",\"SI\": \"5\",\"rw\": \"1\",\"rh\": \"1\",\"F\": \"1\",\"BI\": \"3\",\"LC\": \"1\",\"N\": \"C1\"}],\"keys\": {\"GDTV2\": \"<APP_ID>:::<POS_ID>\",\"JRTT\": \"<APP_ID>:::<POS_ID>\",\"ORION\": \"<APP_ID>:::<POS_ID>\",\"BAIDU\": \"<APP_ID>:::<POS_ID>\",\"YLAD\": \"<APP_ID>:::<POS_ID>\",\"GDTSN\": \"<APP_ID>:<POS_ID>\",\"JRTTTPSN\": \"<APP_ID>:::<POS_ID>\",\"JRTTTPSN_1\": \"<APP_ID>:::<POS_ID>\",\"JRTTTPSNF\": \"<APP_ID>:::<POS_ID>\",\"KWSN\": \"<APP_ID>:::<POS_ID>\",\"XMSN\": \"<APP_ID>:::<POS_ID>\",\"TOPONSN\": \"<APP_ID>:::<POS_ID>\",\"BAIDUSN\": \"<APP_ID>:::<POS_ID>\"},\"rules\": {\"C1\": \"TOPONSN-100#JRTTTPSNF-0#JRTTTPSN-0#YLAD-0#BAIDU-0#GDTSN-0#ORION-0#JRTT-0#YLAD-0\"},\"bp\": {\"GDTSN\": \"JRTTTPSN\",\"JRTTTPSN\": \"GDTSN#JRTTTPSN_1\",\"BAIDU\": \"ORION_1#GDT#YLAD\"}}";

        // Together with cInfo this identifies the slot to AdPreloader; the JSON string is passed
        // unparsed, so its keys are read only by the ad library.
        String adId = "POP_AD"; // 弹窗广告专属adId

        // setScene's return value is what gets stored in cb, so the scene tag is in place before
        // the request starts.
        NativeAdCallback cb = new NativeAdCallback("PopWindowAd") {
            @Override
            public void onAdLoaded(NativeAdParams params, List<NativeAdData> list) {
                // Only index 0 is used. getOrNull turns a null or empty list into null, so nothing
                // is shown.
                NativeAdData ad = getOrNull(list, 0);
                if (ad == null) {
                    return;
                }
                // 确保Activity有效
                if (!activity.isDestroyed() && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // 回到UI线程展示
                    activity.runOnUiThread(() -> {
                        // The Activity check runs before posting, not inside the runnable.
                        // runOnUiThread runs at once if already on the UI thread and posts
                        // otherwise.
                        showAd(activity, ad);
                    });
                }
            }

            @Override
            public void onEvent(String source, String traceId, String event) {
                super.onEvent(source, traceId, event);
                // The guard comes before the switch because switching on a null String throws
                // NullPointerException.
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                switch (event) {
                    case "REQ":

                        break;
                    case "REQ.S":

                        break;
                    case "REQ.F":
                        break;
                }
            }

            @Override
            public void onError(NativeAdException e) {

            }
        }.setScene("Floating.Vwindow");
        // The call returns before loading finishes; the outcome arrives later through cb.
        AdPreloader.getInstance().requestAndCache(
                activity,     // Activity
                adId,                // 广告ID
                cInfo,               // cInfo配置
                cb,      // 客户端回调
                null
        );
    }

    static void showAd(Activity activity, NativeAdData ad) {
        showAdInternal(activity, ad);
    }

    /**
     * 延迟请求弹窗广告（10秒）
     */
    public static void delayPopAd(Activity activity) {
        if (!enabled) return;
        // Posting to the main looper makes requestPopAd run on the main thread even if this is
        // called elsewhere. The Activity is held for 10000 ms, and requestPopAd drops the request
        // if the Activity finished meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            requestPopAd(activity);
        }, 10000L);
    }

    /**
     * Example: for a one-element list, index 0 gives that element, and index 1 or -1 gives null. A
     * stored null element also gives null, so the two cases look the same.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null) {
            return null;
        }
        if (list.isEmpty() || index >= list.size() || index < 0) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 内部展示广告
     */
    private static void showAdInternal(Activity activity, NativeAdData ad) {
        if (ad == null) return;

        // Only creative type -2 is handled; any other ad returns here without being shown.
        if (ad.getCreativeType() == -2) {
            ad.setAdListener((adType, errorMsg, errorCode, targetView) -> {
                if (targetView == null) return;
            });

            // The listener is set first, so it is in place when the ad is attached to the
            // Activity.
            ad.onActivityAttached(activity);
        }
    }
}
