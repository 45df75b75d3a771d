// Stand-in for the TopOn SDK's native ad loader (an ad service): no network; a placement id gets
// a self-rendered ad titled with it, an empty one a load error.
package com.anythink.nativead.api;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Calls back before returning, unlike the SDK's network request.
     */
    public void makeAdRequest() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onNativeAdLoadFail(new AdError("placement id is empty"));
            return;
        }
        ATNativeMaterial material = new ATNativeMaterial();
        material.title = placementId;
        nativeAd = new NativeAd(new ATAdInfo(0), material, false);
        listener.onNativeAdLoaded();
    }

    /** The loaded ad, once; null when none is left. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
