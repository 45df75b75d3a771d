/*
 * Loader for the TOPON platform. createAd builds an ATNative for placement sk with a listener, and
 * startLoad then sends the request with makeAdRequest. On a load, the native ad is wrapped in a
 * TopOnAdExpressModel when isNativeExpress is true, and otherwise in a TopOnAdModel, and it is
 * sent as a one-element list.
 */
package com.solnevik.nad.topon;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.solnevik.nad.AdLoadCallback;
import com.solnevik.nad.AdLoader;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.NativeAdException;

import java.util.Collections;

/**
 * TOPON module: loads a TopOn native ad for the placement sk and delivers it as a TopOnAdModel, or
 * a TopOnAdExpressModel when the SDK renders it itself.
 */
public class TopOnNativeAdModule extends AdLoader<ATNative> {

    public TopOnNativeAdModule() {
        super(AdModuleRegistry.PLATFORM_TOPON);
    }

    @Override
    protected ATNative createAd(Activity activity, String ak, final String sk, final int layout, String adKey, final AdLoadCallback listener) {
        // A one-element array lets the anonymous listener reach the ATNative created in the same
        // statement; the slot is filled before any load, which starts only in startLoad.
        final ATNative[] atNative = new ATNative[1];
        atNative[0] = new ATNative(activity, sk, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd ad = atNative[0].getNativeAd();
                NativeAdData model = ad.isNativeExpress() ? new TopOnAdExpressModel(sk, ad) : new TopOnAdModel(sk, ad);
                // The ext argument is null, so the base AdLoadCallback simply passes the list on
                // to onSuccess(cat, list).
                listener.onSuccess(platform, Collections.singletonList(model), null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The layout value is passed as the error code, and the SDK's description becomes
                // the exception message.
                listener.onError(platform, layout, new NativeAdException(adError.getDesc()));
            }
        });
        return atNative[0];
    }

    @Override
    protected void startLoad(ATNative ad, int layout, JSONObject extra) {
        // Must follow createAd, whose listener is already attached to this ATNative.
        ad.makeAdRequest();
    }
}
