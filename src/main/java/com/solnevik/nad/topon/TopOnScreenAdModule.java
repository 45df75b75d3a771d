/*
 * Loader for TOPONSN. createAd wraps an ATInterstitial for placement sk in a TopOnScreenModel and
 * starts loading through loadInterstitial, with a listener that reports only load outcomes. Once
 * the first load succeeds, later load and failure events are ignored, so the AdLoadCallback gets
 * at most one success. startLoad stays empty because the load has already begun.
 */
package com.solnevik.nad.topon;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.solnevik.nad.AdLoadCallback;
import com.solnevik.nad.AdLoader;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.NativeAdException;

import java.util.Collections;

/**
 * TOPONSN module: loads a TopOn interstitial for the placement sk and delivers it as a
 * TopOnScreenModel, shown when an activity is attached to it.
 */
public class TopOnScreenAdModule extends AdLoader<TopOnScreenModel> {

    public TopOnScreenAdModule() {
        super(AdModuleRegistry.PLATFORM_TOPONSN);
    }

    /**
     * Loads the interstitial; the callback gets the model or the error of its first load only (the
     * model loads again after each close). The load starts here, so startLoad has nothing left
     * to do.
     */
    @Override
    protected TopOnScreenModel createAd(Activity activity, String ak, String sk, final int layout, String adKey, final AdLoadCallback listener) {
        final TopOnScreenModel model = new TopOnScreenModel(sk, new ATInterstitial(activity, sk));
        model.loadInterstitial(activity, sk, new ATInterstitialListener() {
            // A flag for each request: the first load sets it, which then blocks repeat successes
            // and any later failure from reaching the listener.
            boolean loaded;

            @Override
            public void onInterstitialAdLoaded() {
                if (!loaded) {
                    loaded = true;
                    // The model itself goes out in a one-element list, so the caller holds the
                    // object that shows the interstitial.
                    listener.onSuccess(platform, Collections.singletonList(model), null);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Failures are not latched: each failure before the first load is passed on, and a
                // load that comes after a failure still gives a success.
                if (!loaded) {
                    listener.onError(platform, layout, new NativeAdException(adError.getDesc()));
                }
            }

            // Click, show, close and video events are ignored here, so the request callback hears
            // only load outcomes.
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        return model;
    }

    @Override
    protected void startLoad(TopOnScreenModel ad, int layout, JSONObject extra) {
    }
}
