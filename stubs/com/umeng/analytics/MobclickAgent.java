// Stand-in for Umeng analytics' event API (an analytics service): logs each event it is sent, drops one with no Context, no network.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    public static void onEvent(Context context, String eventId) {
        send(context, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        send(context, "onEvent " + eventId + " " + map);
    }

    /** An event sent with no Context is dropped, as the SDK drops it. */
    private static void send(Context context, String event) {
        if (context == null) {
            Log.e(TAG, "no context, dropped: " + event);
        } else {
            Log.i(TAG, event);
        }
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }
}
