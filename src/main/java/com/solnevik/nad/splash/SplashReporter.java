/*
 * Static splash reporter: setSlot chooses the slot name added to later reports, and each report
 * goes to AdModuleRegistry.reportEvent as "Nad.Splash.S" for a show or "Nad.Splash.F" for a
 * failure.
 */
package com.solnevik.nad.splash;

import android.content.Context;

import com.solnevik.nad.AdModuleRegistry;

/**
 * Reports of the splash ad: shown or failed, under the slot being requested.
 */
public class SplashReporter {
    private static Context context;
    private static String slot = "";

    public static void init(Context ctx) {
        // Keeps the application context rather than ctx, so an activity passed in is not retained.
        context = ctx.getApplicationContext();
    }

    public static void setSlot(String name) {
        slot = name;
    }

    public static void reportShow(String platform) {
        AdModuleRegistry.reportEvent("Nad.Splash.S", slot, platform);
    }

    public static void reportError(String source) {
        AdModuleRegistry.reportEvent("Nad.Splash.F", slot, source);
    }
}
