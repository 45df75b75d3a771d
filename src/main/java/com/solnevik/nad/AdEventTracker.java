/*
 * Receives ad event codes, with platform, key and ad, from notifyEvent.
 */
package com.solnevik.nad;

public interface AdEventTracker {
    void onEvent(String platform, final String ak, final int type, NativeAdData adData);
}
