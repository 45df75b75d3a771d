// Stand-in for the TopOn SDK's splash ad (an ad service): no network; a placement id loads, an
// empty one fails. show adds a clickable splash with a skip button; it dismisses after 5 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(0);
    private ATSplashExListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onNoAdError(new AdError("placement id is empty"));
            return;
        }
        ready = true;
        // The listener is called inside loadAd, before it returns; the TopOn SDK loads over the
        // network and calls back later.
        listener.onAdLoaded(false);
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final FrameLayout splash = new FrameLayout(activity);
        splash.setOnClickListener(v -> listener.onAdClick(adInfo));
        TextView skip = new TextView(activity);
        skip.setText("skip");
        splash.addView(skip);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (splash.getParent() == container) {
                    container.removeView(splash);
                    listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
                }
            }
        };
        skip.setOnClickListener(v -> dismiss.run());
        container.addView(splash);
        listener.onAdShow(adInfo);
        splash.postDelayed(dismiss, 5000);
    }
}
