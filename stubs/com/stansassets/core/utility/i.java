// Stand-in for the Unity plugin core's bridge utility (com.stansassets.core.utility, not served):
// the current activity, JSON through Gson, and results sent as JSON to the game's callback.
package com.stansassets.core.utility;

import android.app.Activity;

import app.bridge.common.callbacks.ContactsCallback;

import com.google.gson.Gson;

public class i {
    /** The current activity; the game side sets it. */
    public static Activity c;

    private static final Gson GSON = new Gson();

    public static <T> T a(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String a(Object object) {
        return GSON.toJson(object);
    }

    public static void a(ContactsCallback callback, Object result) {
        callback.onResult(a(result));
    }

    /** The flag picks the plugin's way of delivery; here the result is sent at once either way. */
    public static void a(ContactsCallback callback, Object result, boolean flag) {
        a(callback, result);
    }
}
