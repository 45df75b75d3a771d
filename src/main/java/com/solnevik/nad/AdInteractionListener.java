/*
 * Callbacks for an ad's load result and its later click, shown and dismissed events.
 */
package com.solnevik.nad;

import org.json.JSONObject;

public interface AdInteractionListener {
    void onAdFailed(String ak, int code);

    void onAdLoaded(NativeAdData adData, JSONObject params);

    void onAdError(int code);

    void onAdClick();

    void onAdDismissed();

    void onAdShown();
}
