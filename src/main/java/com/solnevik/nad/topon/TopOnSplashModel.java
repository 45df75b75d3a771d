/*
 * Wraps a TopOn (AnyThink SDK) splash ad. loadSplash installs a listener that passes each SDK
 * event to the caller and reports shows and clicks. No fill, a click and a dismiss each raise the
 * internal close event. It then reports loaded(false) at once if an ad is ready, or starts loadAd.
 * bindView shows the ad inside the given ViewGroup on a light background. A dismiss starts a
 * reload and clears reported, so the next show reports exposure again.
 */
package com.solnevik.nad.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.solnevik.nad.NativeAdData;

/**
 * 开屏广告
 */
public class TopOnSplashModel extends NativeAdData<ATSplashAd> {

    public TopOnSplashModel(String posId, ATSplashAd ad) {
        super("TOPONSP", true, posId, ad);
    }

    /**
     * 开屏
     */
    public void loadSplash(final Activity activity, String unitId, final ATSplashExListener listener) {
        // Each call replaces the SDK listener, so only the latest caller's listener gets events.
        data.setAdListener(new ATSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                listener.onAdLoaded(isTimeout);
            }

            @Override
            public void onNoAdError(AdError adError) {
                listener.onNoAdError(adError);
                // A failed fill also raises the internal close event, after the caller has been
                // told.
                notifyEvent(EVENT_INTERNAL_CLOSE_CODE);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                listener.onAdShow(atAdInfo);
                reportExposure(null);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                listener.onAdClick(atAdInfo);
                reportClick(null);
                // A click reports and then raises the internal close event too.
                notifyEvent(EVENT_INTERNAL_CLOSE_CODE);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                //展示成功后，需要重新加载
                data.loadAd();
                // The reloaded ad reports its own exposure.
                reported = false;
                // The reload is already running and reported is cleared before the caller hears of
                // the dismiss.
                listener.onAdDismiss(atAdInfo, atSplashAdExtraInfo);
                notifyEvent(EVENT_INTERNAL_CLOSE_CODE);

            }

            @Override
            public void onAdLoadTimeout() {
                listener.onAdLoadTimeout();
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }
        });
        // A ready ad is reported as loaded with isTimeout false, and no new load is made.
        if (data.isAdReady()) {
            //当前广告已经就绪，直接回调展示
            listener.onAdLoaded(false);
        } else {
            data.loadAd();
        }
    }

    @Override
    public void bindView(View view) {
        // Views that are not a ViewGroup are ignored, and nothing is shown.
        if (view instanceof ViewGroup) {
            view.setBackgroundColor(Color.parseColor("#FFfff9f1"));
            // The view's context must be an Activity, or the cast throws ClassCastException.
            data.show((Activity) view.getContext(), (ViewGroup) view);
        }
    }

    @Override
    public boolean isReady() {
        return data.isAdReady();
    }

    @Override
    public boolean isPrefetched() {
        return false;
    }

    @Override
    public boolean canClose() {
        return super.canClose();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    protected String getRawTitle() {
        return null;
    }

    @Override
    public int getCreativeType() {
        return 7;
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

}
