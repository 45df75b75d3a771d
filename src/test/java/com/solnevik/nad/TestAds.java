/*
 * Shared doubles for the ad tests. Recorder answers for the app, TestAd is always ready with fixed
 * text, and TestLoader is registered as the TEST module. TestLoader's answer, load count and
 * WebView log are static, so tests set and clear them around requests. createAd keeps the
 * callback, and startLoad, which runs after it, answers that same callback.
 */
package com.solnevik.nad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test doubles of the ad framework: the app's view callback, an ad and a module.
 */
public class TestAds {
    /** Every report, bound view and click data the registry hands to the app. */
    public static class Recorder implements AdViewCallback {
        public final List<String> events;
        public View bound;
        public Object clickData;

        public Recorder(List<String> events) {
            this.events = events;
        }

        public void bindAdView(NativeAdData data, View container) { bound = container; }
        /**
         * Only the key of each report is kept; the position and extras are dropped.
         */
        public void reportEvent(String key, String pos, String[] extras) { events.add(key); }
        /**
         * Fixed answers: view type 0 and channel id test.
         */
        public int getViewType() { return 0; }
        public String getChannelId() { return "test"; }
        public void reportClickData(Object data) { clickData = data; }
    }

    public static class TestAd extends NativeAdData<Object> {
        /**
         * Stays -1 unless a test sets it; AdLoaderTest sets 4 to reach the video report.
         */
        public int creativeType = -1;
        /**
         * canClose returns this, and TemplatePlacementTest sets it so release detaches the ad.
         */
        public boolean closable;

        public TestAd(String platform, String tag) { super(platform, false, tag, null); }
        public boolean isReady() { return true; }
        protected String getRawTitle() { return "title"; }
        public String getDescription() { return "desc"; }
        public String getImageUrl() { return "img"; }
        public String getBody() { return "body"; }
        public boolean isPrefetched() { return false; }
        public int getCreativeType() { return creativeType; }
        public boolean canClose() { return closable; }
    }

    /** A module whose loads answer with result (null: no ad built); its WebView listener says yes. */
    public static class TestLoader extends AdLoader<String> {
        /**
         * Static so a test can set it before the loader builds the ad; null makes createAd return
         * null.
         */
        public static List<NativeAdData> result;
        public static int loads;
        public static final List<String> web = new ArrayList<>();
        /**
         * Saved by createAd so that startLoad, called afterwards, answers the same callback.
         */
        private AdLoadCallback callback;

        public TestLoader() { super("TEST"); }

        protected String createAd(Activity a, String ak, String sk, int layout, String adKey, AdLoadCallback l) {
            loads++;
            callback = l;
            // A null ad means no ad was built; otherwise the ad is the two keys joined with a
            // colon.
            return result == null ? null : ak + ":" + sk;
        }

        protected void startLoad(String ad, int layout, JSONObject extra) {
            // Reports result as success as it stands, even an empty list; AdLoaderTest shows the
            // framework turns an empty list into REQ.F.
            callback.onSuccess(platform, result, null);
        }

        public WebViewAdListener getWebViewListener() {
            // Each call returns a new listener, all writing to the static web list, and
            // shouldOverrideUrlLoading always returns true.
            return new WebViewAdListener() {
                public void onPageFinished(WebView w) { web.add("finished"); }
                public boolean shouldOverrideUrlLoading(WebView v, String url) { web.add(url); return true; }
                public void onPageStarted(WebView v, String url, Bitmap f) { web.add("started"); }
                public void onReceivedError(WebView v, int code, String d, String url) { web.add("error" + code); }
            };
        }
    }
}
