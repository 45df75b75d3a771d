/*
 * Wraps a TopOn (AnyThink SDK) native ad for express rendering. The constructor caches the ad's
 * material and mutes its video. createView and createOverlayView create one ATNativeAdView and
 * return it on later calls. bindClickListener reports exposure, routes the SDK's impression, click
 * and close callbacks into the base reporting, then renders the ad into that view and prepares it.
 * One of the create methods must run before bindClickListener, because adView is what gets
 * rendered. Text getters return null, and getBody returns the main image URL.
 */
package com.solnevik.nad.topon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.solnevik.nad.NativeAdData;

public class TopOnAdExpressModel extends NativeAdData<NativeAd> {
    ATNativeAdView adView;
    ATNativeMaterial adMaterial;

    public TopOnAdExpressModel(String posId, NativeAd ad) {
        super("TOPON", true, posId, ad);
        // Read once here. isReady tests this cached value.
        adMaterial = data.getAdMaterial();
        data.setVideoMute(true);
    }

    @Override
    public View createOverlayView(Activity activity, View target) {
        // Made once by whichever create call comes first, then reused on every later call.
        if (adView == null) {
            adView = new ATNativeAdView(activity);
        }
        return adView;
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
        // Reads the material from the ad again, not from the cached field.
        return data.getAdMaterial().getMainImageUrl();
    }

    @Override
    public View createView(Context context) {
        if (adView == null) {
            adView = new ATNativeAdView(context);
        }
        return adView;
    }

    @Override
    protected String getRawTitle() {
        return null;
    }

    @Override
    public boolean isReady() {
        // Ready once the SDK gave its material.
        return adMaterial != null;
    }

    @Override
    public boolean isPrefetched() {
        return false;
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void bindClickListener(View container, final View.OnClickListener clickListener) {
        // A null container leaves no listeners registered and reports nothing.
        if (container == null) {
            return;
        }

        // Exposure is reported at bind time; the SDK's impression finds it reported already.
        reportExposure(container);
        data.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//展示
                //记录展示上报
                reportExposure(null);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//点击
                //记录点击上报
                reportClick(atNativeAdView);
            }
        });
        //关闭
        data.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                // The SDK close button becomes the base close event.
                notifyEvent(EVENT_CLOSE_CODE);
            }
        });
        // No custom child view is passed, so the SDK renders into adView alone.
        data.renderAdContainer(adView, null);
        ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
        // The prepare info is empty, so no click views or logo view are declared here.
        data.prepare(adView, atNativePrepareInfo);
    }
}
