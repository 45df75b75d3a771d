/*
 * Debug logger under the tag YLNA that returns early while AdModuleRegistry.debugFlag is false;
 * with no arguments the format is logged as it is, so a stray '%' cannot break String.format.
 */
package com.solnevik.nad;

import android.util.Log;

/**
 * Log of the ad framework; written only while AdModuleRegistry.debugFlag is on.
 */
public class AdLogger {
    private static final String TAG = "YLNA";

    public static void log(String format, Object... args) {
        if (!AdModuleRegistry.debugFlag) {
            return;
        }
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
