/*
 * Turns SplashActivity's login outcome into action. A pass records privacy consent, runs SDK setup
 * and loads the splash ad. A close finishes the activity.
 */
package com.solnevik.ad;

import app.sdk.SdkInitHelper;

class SplashAdCallback implements SplashAdListener {

    final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdPassed() {

        // Consent is recorded before the SDK init calls that follow.
        SdkInitHelper.setAgreePrivacy(true);
        SdkInitHelper.initAdManager();
        SdkInitHelper.initUmeng();

        activity.loadSplashAd();
    }

    @Override
    public void onAdClosed() {

        activity.finish();
    }


}
