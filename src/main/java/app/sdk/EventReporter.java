/*
 * Sends analytics events through MobclickAgent using the Application set by setApplication, which
 * SdkInitHelper.init supplies. reportOnce and report drop a repeat of an event ID and key pair
 * until clear() empties the record. The varargs onEvent turns alternating key and value strings
 * into a map and hands it to the map overload, which logs the event and sends it with or without
 * attributes. Both onEvent overloads catch and print every exception, so reporting never throws to
 * the caller.
 */
package app.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {

    /**
     * Must be set before any onEvent call, because it is the context passed to every
     * MobclickAgent.onEvent.
     */
    private static Application application;

    public static void setApplication(Application application) {
        EventReporter.application = application;
    }

    /**
     * Holds one two-element list per reported pair and grows until clear(); contains() uses
     * List.equals, so ("e1","k") matches any earlier ("e1","k").
     */
    private static List<List<String>> sentEvents = new ArrayList<>();

    // 每个事件ID与key的组合只上报一次，直到调用clear
    public static void reportOnce(String eventUmId, String key, String... args) {
        // Only the ID and key form the pair, so a second call with the same pair but different
        // args is dropped too.
        List<String> sent = Arrays.asList(eventUmId, key);
        if (sentEvents.contains(sent)) return;
        sentEvents.add(sent);
        onEvent(eventUmId, args);
    }

    public static void report(Context context, String eventUmId, String key, String... args) {
        // Both branches call reportOnce, so context has no effect on the result.
        if (context == null) {
            reportOnce(eventUmId, key, args);
            return;
        }
        reportOnce(eventUmId, key, args);
    }

    public static void clear() {
        sentEvents.clear();
    }

    /**
     * @param eventId 事件ID
     * @param params  属性值对，例如：key1，value1，key2，value2。（如果属性或属性值为空的，直接过滤掉，不进行统计）
     */
    public static void onEvent(String eventId, String... params) {
        try {
            // A single param, like an empty or null array, sends the event with no attributes.
            if (params != null && params.length > 1) {
                Map<String, String> m = new HashMap<>();
                // Reads two entries per pass, so a trailing unpaired key is dropped; for example
                // ("a","1","b","null","c") gives {a=1}, because "null" counts as blank.
                for (int i = 0; i < params.length; ) {
                    final int keyIdx = i++;
                    final int valIdx = i++;
                    if (valIdx >= params.length) break;
                    if (!StringUtils.isNullOrBlankString(params[keyIdx]) && !StringUtils.isNullOrBlankString(params[valIdx])) {
                        m.put(params[keyIdx], params[valIdx]);
                    }
                }
                // If filtering empties the map, the map overload sends the event without
                // attributes.
                onEvent(eventId, m);
            } else {
                onEvent(eventId, (Map<String, String>) null);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    static final String TAG = "Reporter";
    static final String UM_EVENT_PREFIX = "um_event_id：";

    public static void onEvent(String eventId, Map<String, String> params) {
        try {
            if (params != null && !params.isEmpty()) {
                Log.i(TAG, UM_EVENT_PREFIX + eventId + "   "+params.toString());
                MobclickAgent.onEvent(application, eventId, params);
            } else {
                Log.i(TAG, UM_EVENT_PREFIX + eventId);
                MobclickAgent.onEvent(application, eventId);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
