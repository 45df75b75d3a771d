/*
 * Singleton that saves the given config under adKey and then asks AdModuleRegistry to request
 * every card for that key; saveConfig runs first and does nothing before AdConfigManager.init.
 */
package com.solnevik.nad;

import android.app.Activity;

/**
 * Requests an ad key by a config handed in with it; the config is kept for the key's later
 * requests.
 */
public class AdPreloader {
    private static final AdPreloader instance = new AdPreloader();

    public static AdPreloader getInstance() {
        return instance;
    }

    public void requestAndCache(Activity activity, String adKey, String cInfo, NativeAdCallback callback, Object param) {
        AdConfigManager.saveConfig(adKey, cInfo);
        AdModuleRegistry.getInstance().requestAllByName(activity, adKey, callback, param);
    }
}
