/*
 * Initializes the SDK helper with "hykb", then its ad manager and Umeng, at process start.
 */
package com.solnevik.bird;

import android.app.Application;

import app.sdk.SdkInitHelper;

public class BirdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitHelper.init(this, "hykb");
        SdkInitHelper.initAdManager();
        SdkInitHelper.initUmeng();
    }
}
