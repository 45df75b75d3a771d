// Stand-in for the Unity plugin core's logger (com.stansassets.core.utility, not served).
package com.stansassets.core.utility;

import android.util.Log;

public class f_2 {
    private static final String TAG = "AndroidNative";

    public static void a(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void b(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void c(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
