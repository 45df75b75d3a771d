/*
 * Tests TemplatePlacement, which reads a card's rules from saved config, walks its platforms
 * through an AdSlot, binds an ad to a TemplateView and detaches it on release. It also tests
 * AdSlot's rotation over a rules string. The TemplateView double logs errors and bound ad tags
 * into one list, so the bind, release and refresh steps can be checked in order.
 */
package com.solnevik.nad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.nad.AdConfigManager;
import com.solnevik.nad.AdSlot;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.TestAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplatePlacementTest {
    private final List<String> events = new ArrayList<>();
    /**
     * getView returns null, so nothing here depends on a real view being attached.
     */
    private final TemplateView view = new TemplateView() {
        public View getView() { return null; }
        public void onError(int code, String msg) { events.add("error" + code); }
        public void bindAd(NativeAdData ad) { events.add("bind:" + ad.tag); }
    };

    @Test
    public void placementPicksNoUnsupportedPlatformAndBindsAndReleases() {
        // AdConfigManager is set up on a private preferences file, so saveConfig can keep the
        // flow_add_new entry that load reads the F1 card from.
        AdConfigManager.init(RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE));
        AdConfigManager.saveConfig("flow_add_new", "{\"cards\":[{\"N\":\"F1\",\"LC\":\"1\"}],"
                + "\"keys\":{\"MIX\":\"a:b\",\"TEST\":\"c:d\"},\"rules\":{\"F1\":\"MIX-0#TEST-0\"}}");
        TemplatePlacement placement = new TemplatePlacement();
        placement.setCallback(view);
        placement.load("F1");
        // MIX is passed over, so load settles on TEST, the next platform in F1's rule.
        assertEquals("TEST", placement.platform);
        // load has already taken appId c from the first half of TEST's key c:d.
        placement.request((platform, appId, posId, p, configJson, visible, forceLoad) -> events.add("load:" + platform));
        // No platform is supported: the rotation has ended, so nothing is loaded or reported.
        assertEquals("c", placement.appId);
        assertTrue(events.isEmpty());

        TestAds.TestAd ad = new TestAds.TestAd("TEST", "t1");
        // With a model set, the later steps bind t1 to the view, and two binds are logged in all.
        placement.setModel(ad);
        placement.request(null);
        JSONObject parent = new JSONObject();
        placement.bind(parent, "k");
        // The first release leaves k in parent because the ad cannot close; once closable is true,
        // release removes k and clears the callback.
        placement.release();
        assertTrue(parent.containsKey("k"));
        ad.closable = true;
        placement.release();
        assertFalse(parent.containsKey("k"));
        assertNull(placement.getCallback());
        assertEquals("[bind:t1, bind:t1]", events.toString());

        // refresh on a placement that never loaded reports onError with code 0, the third logged
        // event.
        TemplatePlacement unloaded = new TemplatePlacement();
        unloaded.setCallback(view);
        unloaded.refresh();
        assertEquals("error0", events.get(2));
    }

    @Test
    public void slotRotatesOverRulesPlatforms() {
        // Platforms come out in rules order, after which nextPlatform returns null and isEnd holds
        // until reset starts over.
        AdSlot slot = new AdSlot("TOPONSN-100#JRTTTPSN-0#YLAD-0");
        assertEquals("TOPONSN", slot.nextPlatform());
        assertEquals("JRTTTPSN", slot.nextPlatform());
        assertEquals("YLAD", slot.nextPlatform());
        assertTrue(slot.isEnd());
        assertNull(slot.nextPlatform());
        slot.reset();
        assertEquals("TOPONSN", slot.nextPlatform());
        // An empty rules string gives a slot that has ended from the start.
        assertTrue(new AdSlot("").isEnd());
    }
}
