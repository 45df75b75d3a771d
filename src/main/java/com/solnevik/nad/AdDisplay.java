/*
 * Binds ad data to a display, loads it and shows it.
 */
package com.solnevik.nad;

public interface AdDisplay {
    void load();

    boolean hasShown();

    /**
     * 展示广告
     */
    void show();

    void bindAd(NativeAdData adData);
}
