/*
 * Lets ad data be bound to a view, reports events and click data, and supplies a view type and a
 * channel id.
 */
package com.solnevik.nad;

import android.view.View;

public interface AdViewCallback {

    void bindAdView(NativeAdData data, View container);
    void reportEvent(String key, String pos, String[] extras);
    int getViewType();
    String getChannelId();

    /**
     * Receives a clicked ad's click data (NativeAdData.clickData).
     */
    void reportClickData(Object clickData);

}
