/*
 * Drives AdLoader.requestAd through the TestLoader double and checks the order of the reports it
 * makes, as well as when the retry path and bidding apply. Recorder report keys, callback results
 * and onEvent names all land in one list, so each case compares the whole sequence as a string.
 * AdConfigManager.retryCount and TestLoader's fields are static and outlive a single request, so
 * request resets the answer and tearDown resets the retry count.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final List<String> events = new ArrayList<>();
    private final TestAds.TestLoader loader = new TestAds.TestLoader();
    /**
     * Each method writes its own marker: ok plus the category and list size, err plus the code, or
     * the bare event name.
     */
    private final AdLoadCallback listener = new AdLoadCallback("t") {
        public void onSuccess(String cat, List<NativeAdData> list) { events.add("ok:" + cat + list.size()); }
        public void onError(String cat, int code, Exception e) { events.add("err:" + code); }
        protected void onEvent(String platform, String adId, String event) { events.add(event); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // init hands the Recorder to the registry, so the Nad.* report keys land in the same list
        // as the callback markers.
        AdModuleRegistry.init(RuntimeEnvironment.getApplication(), new TestAds.Recorder(events), "key");
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        // Tests set retryCount to 3, and because it is static, a value left behind would send
        // later tests down the retry path.
        AdConfigManager.retryCount = 0;
    }

    /**
     * Clears earlier events and sets what the next load answers, then requests with layout 5,
     * which the no-ad case reports back as its error code.
     */
    private void request(List<NativeAdData> result) {
        events.clear();
        TestAds.TestLoader.result = result;
        loader.requestAd(activity, "app", "pos", "k", 5, listener, null);
    }

    @Test
    public void requestAdReportsInOrderOnBothPaths() {
        TestAds.TestAd video = new TestAds.TestAd("TEST", "t");
        // With creative type 4 the success path adds the REQ.S.Video report after REQ.S.
        video.creativeType = 4;
        // ok:TEST1 is the TEST platform as category followed by a list size of one.
        String success = "[Nad.Req, REQ, REQ.S, REQ.S.Video, ok:TEST1, Nad.Req.S]";
        String failure = "[Nad.Req, REQ, REQ.F, err:1, Nad.Req.F]";
        request(Collections.<NativeAdData>singletonList(video));
        assertEquals(success, events.toString());
        request(Collections.<NativeAdData>emptyList());
        assertEquals(failure, events.toString());
        // No ad built: the error carries the layout value as its code.
        request(null);
        assertEquals("[Nad.Req, REQ, REQ.F, err:5, Nad.Req.F]", events.toString());

        // With a retry count set, requestAd takes the retry path, which must produce the same
        // report sequences as the plain path.
        AdConfigManager.retryCount = 3;
        request(Collections.<NativeAdData>singletonList(video));
        assertEquals(success, events.toString());
        // Empty raw data fails at once, without another load.
        TestAds.TestLoader.loads = 0;
        request(Collections.<NativeAdData>emptyList());
        assertEquals(failure, events.toString());
        assertEquals(1, TestAds.TestLoader.loads);
    }

    @Test
    public void retryPathNeedsRetryCountAndAPlatform() {
        JSONObject splash = new JSONObject();
        splash.put("req_from", "splash");
        // shouldRequest turns true once retryCount is set, but it stays false for a request whose
        // req_from is splash and for MixNativeAdModule.
        assertFalse(loader.shouldRequest(null));
        AdConfigManager.retryCount = 3;
        assertTrue(loader.shouldRequest(null));
        assertFalse(loader.shouldRequest(splash));
        assertFalse(new MixNativeAdModule().shouldRequest(null));
        // Bidding is read from the isBidding flag, and params built without one are not bidding.
        // buildParams puts the tag into req_from when there is no extra, and createParams keeps an
        // existing req_from over the tag.
        assertTrue(loader.isBiddingRequest(JSONObject.parseObject("{\"isBidding\":true}")));
        assertFalse(loader.isBiddingRequest(AdHelper.createParams(loader, null, "tag")));
        assertEquals("tag", AdHelper.buildParams(loader, null, "tag").getString("req_from"));
        assertEquals("splash", AdHelper.createParams(loader, splash, "tag").getString("req_from"));
    }
}
