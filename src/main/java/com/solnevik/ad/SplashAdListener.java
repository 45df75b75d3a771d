/*
 * Two outcomes, pass or close, reported by SplashActivity's login step.
 */
package com.solnevik.ad;

// 使用接口来通知 SplashActivity
public interface SplashAdListener{
    void onAdPassed();

    void onAdClosed();
}
