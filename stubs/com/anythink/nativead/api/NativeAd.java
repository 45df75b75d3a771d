// Stand-in for the TopOn SDK's native ad (an ad service): an ad made locally from a material.
// prepare makes the click views report clicks, adds a close button and reports the impression.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private final boolean express;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View closeView;

    public NativeAd(ATAdInfo adInfo, ATNativeMaterial material, boolean express) {
        this.adInfo = adInfo;
        this.material = material;
        this.express = express;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isNativeExpress() {
        return express;
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * Does nothing here, so selfRenderView is never added to view; in the TopOn SDK this call puts
     * the ad's content into the container.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo info) {
        if (view == null) {
            return;
        }
        for (View clickView : info.getClickViewList()) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, adInfo);
                }
            });
        }
        if (closeView != null && closeView.getParent() != null) {
            ((ATNativeAdView) closeView.getParent()).removeView(closeView);
        }
        closeView = new ImageView(view.getContext());
        closeView.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, adInfo);
            }
        });
        view.addView(closeView);
        if (eventListener != null) {
            eventListener.onAdImpressed(view, adInfo);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
