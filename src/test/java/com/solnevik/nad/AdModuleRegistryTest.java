/*
 * Exercises AdModuleRegistry and the paths built on it: registering modules from the manifest,
 * blocking keys, display and request routing, config flags, card parsing and WebView forwarding.
 * setUp writes a YLNAMODULE_TEST meta-data entry holding TestLoader's class name before init, so
 * init registers it as TEST beside the MIX and MIXPRICE modules. No platform lookup finds a module
 * here, so the requests end in no-platform errors, and the tests check those outcomes along with
 * the data parsed before them.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdModuleRegistryTest {
    /**
     * One card, C1, with P and T of 100, SI 5, F and LC 1; its rule lists TOPONSN and then TEST,
     * and the parsed NativeAdParams below is checked against these values.
     */
    private static final String CINFO = "{\"cards\":[{\"P\":\"100\",\"T\":\"100\",\"SI\":\"5\",\"F\":\"1\",\"LC\":\"1\",\"N\":\"C1\"}],"
            + "\"keys\":{\"TOPONSN\":\"<APP_ID>:::<POS_ID>\",\"TEST\":\"a:b\"},\"rules\":{\"C1\":\"TOPONSN-100#TEST-0\"}}";
    private final List<String> events = new ArrayList<>();
    private final TestAds.Recorder recorder = new TestAds.Recorder(events);
    private Activity activity;
    private final AdModuleRegistry registry = AdModuleRegistry.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager shadow lets the test add meta-data to the app, and init
        // reads this entry to register TestLoader under TEST, as hasModule confirms below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("YLNAMODULE_TEST", TestAds.TestLoader.class.getName());
        AdModuleRegistry.init(app, recorder, "key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initRegistersManifestModulesAndRoutesFindNoPlatform() throws Exception {
        assertTrue(AdModuleRegistry.hasModule("MIX") && AdModuleRegistry.hasModule("MIXPRICE") && AdModuleRegistry.hasModule("TEST"));
        // The hidden prefix in normalizeKey blanks every platform name, so no lookup finds a module.
        assertNull(AdModuleRegistry.findLoader("TEST_1", true));
        // The registry still reports known module names as not loaded and gives no native ad for
        // them.
        assertFalse(AdModuleRegistry.isPlatformLoaded("MIX"));
        assertNull(registry.getNativeAd("TEST", 0));
        // Once added, k stays blocked for the rest of this test.
        AdModuleRegistry.addBlocked("k");
        assertTrue(AdModuleRegistry.isBlocked("k"));

        // A one-element array lets the anonymous callback pass the error code back out.
        final int[] code = {0};
        FrameLayout container = new FrameLayout(activity);
        // When the config's sdk finds no module, showWithCallback returns null and reports
        // CODE_NO_PLATFORM through onError.
        assertNull(registry.showWithCallback(activity, container, new AdConfig(new org.json.JSONObject("{\"sdk\":\"TEST\"}")),
                new AdModuleRegistry.AdDisplayConfig() {
                    public void onError(int c) { code[0] = c; }
                }, "k"));
        assertEquals(AdModuleRegistry.AdDisplayConfig.CODE_NO_PLATFORM, code[0]);

        JSONObject config = new JSONObject();
        // The lambda records ok, cached and whether the extra it gets back is the same config
        // object, so falsefalsetrue means failed, not cached and same object.
        registry.requestSimple(activity, "TEST", "g", "cid", config, (ok, cached, ext) -> events.add(ok + "" + cached + (ext == config)));
        // With no module found, showSplash still ends the splash by calling onAdDismissed on the
        // tagged listener.
        registry.showSplash(activity, container, "a:b", "TEST", new TaggedAdListener("t", "TEST", "b", SplashAdManager.EMPTY_LISTENER) {
            public void onAdDismissed() { events.add("dismissed"); }
        });
        View view = new View(activity);
        // bindAdView hands the view to the Recorder even though platform lookups fail, so
        // recorder.bound is the view.
        assertTrue(registry.bindAdView(new TestAds.TestAd("TEST", "t"), view));
        assertEquals(view, recorder.bound);
        ImageView image = new ImageView(activity);
        // With null as the second argument, the ImageView is left INVISIBLE.
        AdModuleRegistry.bindImage(activity, null, image, "u");
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals("[falsefalsetrue, dismissed]", events.toString());

        // NSTime is given in minutes: 2 becomes 2 × 60 × 1000 = 120000 ms. ad_enabled false turns
        // ads off.
        AdModuleRegistry.applyConfig(JSONObject.parseObject("{\"NSTime\":2,\"ad_enabled\":false}"));
        assertEquals(120000, AdModuleRegistry.nsTimeMs);
        assertFalse(AdModuleRegistry.isAdEnabled());
        // The next config carries test true and no ad_enabled, and after it ads are enabled again.
        AdModuleRegistry.applyConfig(JSONObject.parseObject("{\"NSTime\":1,\"test\":true}"));
        assertTrue(AdModuleRegistry.isAdEnabled());
    }

    @Test
    public void configRequestsEndNotFound() throws Exception {
        final List<NativeAdParams> parsed = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // requestAndCache parses CINFO into cards and reports onStart with p and onSuccess with
        // the cards. It then fails with Not Found Platform because no rule platform has a module,
        // and the latch waits for that error rather than assuming it arrives at once.
        AdPreloader.getInstance().requestAndCache(activity, "POP_AD", CINFO, new NativeAdCallback("Pop") {
            public void onStart(Object param) { events.add("start:" + param); }
            public void onSuccess(List<NativeAdParams> list) { parsed.addAll(list); }
            public void onAdLoaded(NativeAdParams params, List<NativeAdData> list) { events.add("loaded"); }
            public void onError(NativeAdException e) { events.add(e.getMessage()); done.countDown(); }
        }.setScene("s"), "p");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[start:p, Not Found Platform]", events.toString());
        // posId is the requested position, not anything from the card, and after every rule
        // platform has been tried the card's slot has reached its end. The card's SI of 5 comes
        // back as a 5000 ms timeout.
        NativeAdParams card = parsed.get(0);
        assertEquals("C1", card.getName());
        assertTrue(card.isBidding() && card.isForce());
        assertEquals(5000, card.getTimeoutMs());
        assertEquals("POP_AD", card.posId);
        assertTrue(card.getRules().getSlot().isEnd());

        events.clear();
        NativeAdCallback cb = new NativeAdCallback("n") {
            public void onAdLoaded(NativeAdParams params, List<NativeAdData> list) { events.add("loaded"); }
            public void onError(NativeAdException e) { events.add(e.getMessage()); }
        };
        // A group that no card has ends in an error.
        final CountDownLatch noGroup = new CountDownLatch(1);
        // C9 matches no card, so requestDefault ends in onError, and the latch waits for it.
        registry.requestDefault(activity, "POP_AD", "C9", new NativeAdCallback("g") {
            public void onAdLoaded(NativeAdParams params, List<NativeAdData> list) { }
            public void onError(NativeAdException e) { noGroup.countDown(); }
        }, null);
        assertTrue(noGroup.await(5, TimeUnit.SECONDS));
        // Through cb, C9 adds config failed and C1 adds Not Found Platform, in that order.
        registry.requestAll(activity, "POP_AD", "C9", cb, null);
        registry.requestAll(activity, "POP_AD", "C1", cb, null);
        AdLoadCallback load = new AdLoadCallback() {
            public void onError(String cat, int code, Exception e) { events.add(cat + code + e.getMessage()); }
        };
        // onError writes the given platform, then the code argument (2, 3 or 4), then the message;
        // the three-character group fails without the Not Found Platform message.
        registry.requestPlatform(activity, "TEST_1", "force", "g", 2, load, null, null);
        // split("") cuts the group into characters: two make a platform and group, three fail.
        registry.requestCombined(activity, "TEST_1", "ab", 3, load, null, null);
        registry.requestCombined(activity, "TEST_1", "abc", 4, load, null, null);
        assertEquals("[config failed, Not Found Platform, TEST_12Not Found Platform, TEST_13Not Found Platform, TEST_14]",
                events.toString());
    }

    @Test
    public void webViewDispatcherForwardsToModules() {
        // web is static, so clearing it drops entries left by earlier tests.
        TestAds.TestLoader.web.clear();
        WebViewAdDispatcher dispatcher = new WebViewAdDispatcher();
        // The dispatcher forwards each WebView callback to the registered modules' listeners, and
        // it returns true here because TestLoader's listener does.
        assertTrue(dispatcher.shouldOverrideUrl(null, "http://a"));
        dispatcher.onPageStarted(null, "u", null);
        dispatcher.onPageFinished(null);
        dispatcher.onReceivedError(null, 7, "d", "u");
        assertEquals("[http://a, started, finished, error7]", TestAds.TestLoader.web.toString());
    }
}
