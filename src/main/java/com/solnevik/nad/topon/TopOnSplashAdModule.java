/*
 * Loader for TOPONSP with two entry points, both built on SplashListener, whose loaded flag makes
 * only the first load count and stops failures from being reported after it. createAd serves
 * requests: it builds a TopOnSplashModel and hands it to the AdLoadCallback on its first load.
 * showSplashAd builds its own model for adKey, reports the load to an AdInteractionListener, binds
 * the model into the container at once, and then passes on show, click and dismiss.
 */
package com.solnevik.nad.topon;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.solnevik.nad.AdInteractionListener;
import com.solnevik.nad.AdLoadCallback;
import com.solnevik.nad.AdLoader;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.AdShowHandle;
import com.solnevik.nad.NativeAdException;

import java.util.Collections;

/**
 * TOPONSP module: a TopOn splash for the placement. showSplashAd shows it in the container as soon
 * as it loads; a request gets the loaded TopOnSplashModel to bind itself.
 */
public class TopOnSplashAdModule extends AdLoader<TopOnSplashModel> {

    public TopOnSplashAdModule() {
        super(AdModuleRegistry.PLATFORM_TOPONSP);
    }

    /**
     * Loads the splash; the callback gets the model once loaded, or the error of the first load.
     * The load starts here, so startLoad has nothing left to do.
     */
    @Override
    protected TopOnSplashModel createAd(Activity activity, String ak, String sk, final int layout, String adKey, final AdLoadCallback listener) {
        // The load starts inside loadSplash, which is why startLoad below has nothing to do.
        final TopOnSplashModel model = new TopOnSplashModel(sk, new ATSplashAd(activity, sk));
        model.loadSplash(activity, sk, new SplashListener() {
            @Override
            void onFirstLoad() {
                // This listener does not override onAdLoadTimeout, so a timeout by itself sends
                // nothing to the AdLoadCallback.
                listener.onSuccess(platform, Collections.singletonList(model), null);
            }

            @Override
            public void onNoAdError(AdError adError) {
                if (!loaded) {
                    listener.onError(platform, layout, new NativeAdException(adError.getDesc()));
                }
            }
        });
        return model;
    }

    @Override
    protected void startLoad(TopOnSplashModel ad, int layout, JSONObject extra) {
    }

    @Override
    public AdShowHandle showSplashAd(Activity activity, final ViewGroup container, String ak, String adKey, final AdInteractionListener listener) {
        // Both the model and the placement are keyed by adKey rather than by a posId from a card's
        // keys.
        final TopOnSplashModel model = new TopOnSplashModel(adKey, new ATSplashAd(activity, adKey));
        model.loadSplash(activity, adKey, new SplashListener() {
            @Override
            void onFirstLoad() {
                // The listener hears of the load before bindView puts the splash into the
                // container.
                listener.onAdLoaded(model, null);
                model.bindView(container);
            }

            @Override
            public void onAdLoadTimeout() {
                if (!loaded) {
                    // A timeout is reported as -4 and no fill as -1, and each only before the
                    // first load.
                    listener.onAdError(-4);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                if (!loaded) {
                    listener.onAdError(-1);
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // Show, click and dismiss go to the listener on every occurrence, because they are
                // not gated by loaded.
                listener.onAdShown();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                listener.onAdClick();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
                listener.onAdDismissed();
            }
        });
        // Returns null rather than a handle, so the show is followed only through the listener
        // callbacks.
        return null;
    }

    /**
     * Acts on a splash's first load only: TopOnSplashModel loads again after each dismiss, for a
     * later show. A failure is forwarded only while loaded is false.
     */
    abstract static class SplashListener implements ATSplashExListener {
        /**
         * Set by the first onAdLoaded, and nothing here resets it, so each listener serves a
         * single splash.
         */
        boolean loaded;

        abstract void onFirstLoad();

        @Override
        public void onAdLoaded(boolean isTimeout) {
            // isTimeout is ignored, so a load that arrives after a timeout was reported still
            // counts as the first load.
            if (!loaded) {
                loaded = true;
                onFirstLoad();
            }
        }

        @Override
        public void onAdLoadTimeout() {
        }

        @Override
        public void onNoAdError(AdError adError) {
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo confirmInfo) {
        }
    }
}
