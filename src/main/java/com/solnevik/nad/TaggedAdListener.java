/*
 * Decorator for AdInteractionListener. Each callback logs one line with tag, name and key through
 * AdLogger, then passes the call on, with its arguments unchanged, to the wrapped listener. The
 * line is logged first, so it appears even if the wrapped listener throws. listener must be
 * non-null, because every method calls it without a check.
 */
package com.solnevik.nad;

import org.json.JSONObject;

/**
 * Passes each call on to listener, logged with its tag, platform name and key.
 */
public class TaggedAdListener implements AdInteractionListener {
    protected final String tag;
    protected final String name;
    protected final String key;
    protected final AdInteractionListener listener;

    public TaggedAdListener(String tag, String name, String key, AdInteractionListener listener) {
        this.tag = tag;
        this.name = name;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onAdFailed(String ak, int code) {
        // %d takes the autoboxed code; ak is passed on to the listener but is not logged.
        AdLogger.log("[%s] %s:%s failed %d", tag, name, key, code);
        listener.onAdFailed(ak, code);
    }

    @Override
    public void onAdLoaded(NativeAdData adData, JSONObject params) {
        AdLogger.log("[%s] %s:%s loaded", tag, name, key);
        // params is passed through as it is, including when it is null.
        listener.onAdLoaded(adData, params);
    }

    @Override
    public void onAdError(int code) {
        AdLogger.log("[%s] %s:%s error %d", tag, name, key, code);
        listener.onAdError(code);
    }

    @Override
    public void onAdClick() {
        AdLogger.log("[%s] %s:%s click", tag, name, key);
        listener.onAdClick();
    }

    @Override
    public void onAdDismissed() {
        AdLogger.log("[%s] %s:%s dismissed", tag, name, key);
        listener.onAdDismissed();
    }

    @Override
    public void onAdShown() {
        AdLogger.log("[%s] %s:%s shown", tag, name, key);
        listener.onAdShown();
    }
}
