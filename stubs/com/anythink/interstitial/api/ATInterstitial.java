// Stand-in for the TopOn SDK's interstitial ad (an ad service): no network; a placement id loads,
// an empty one fails. show lays a clickable ad, "key_width" wide, with a close button over the
// activity's content.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {
    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(0);
    private ATInterstitialListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Answers on the calling thread before returning, unlike the SDK, whose load goes over the
     * network and calls back later.
     */
    public void load() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onInterstitialAdLoadFail(new AdError("placement id is empty"));
            return;
        }
        ready = true;
        listener.onInterstitialAdLoaded();
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        Object width = localExtra == null ? null : localExtra.get("key_width");
        final FrameLayout ad = new FrameLayout(activity);
        ad.setOnClickListener(v -> listener.onInterstitialAdClicked(adInfo));
        ImageView close = new ImageView(activity);
        close.setOnClickListener(v -> {
            content.removeView(ad);
            listener.onInterstitialAdClose(adInfo);
        });
        ad.addView(close);
        content.addView(ad, new FrameLayout.LayoutParams(width instanceof Integer ? (Integer) width
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listener.onInterstitialAdShow(adInfo);
    }
}
