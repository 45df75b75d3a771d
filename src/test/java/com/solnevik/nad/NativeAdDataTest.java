/*
 * Tests NativeAdData's click binding: the exposure and click reports, the listeners they reach,
 * and the throttle that disables a clicked view. setUp binds a TestAd to a root holding a child
 * tagged ad_click, which is the view whose clicks are handled. The ad listener, the report tracker
 * and the Recorder all write into one event list.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDataTest {
    private final List<String> events = new ArrayList<>();
    private final TestAds.Recorder recorder = new TestAds.Recorder(events);
    private final TestAds.TestAd ad = new TestAds.TestAd("TEST", "tag1");
    private FrameLayout root;
    private View child;

    @Before
    public void setUp() {
        AdModuleRegistry.init(RuntimeEnvironment.getApplication(), recorder, "key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        child = new View(activity);
        // Tagging the child ad_click is what makes its clicks reach the handlers bound on root.
        child.setTag("ad_click");
        root.addView(child);
        activity.setContentView(root);
        ad.setAdListener((platform, tag, type, data) -> events.add("ad:" + tag + type));
        ad.setReportTracker((platform, tag, type, data) -> events.add("tracker:" + type));
        ad.bindClickListener(root, v -> events.add("click"));
    }

    @Test
    public void bindReportsExposureAndClicksReachBothListeners() {
        // Binding reports exposure at once: the Nad.IM key first, then type 2 to the ad listener
        // and the tracker.
        assertEquals("[Nad.IM, ad:tag12, tracker:2]", events.toString());
        events.clear();
        child.performClick();
        assertEquals(child, recorder.bound);
        // reportClick passes 0 to the Recorder as click data, and across the click and this call
        // one click, one Nad.C and type 3 to both listeners are logged.
        ad.reportClick(child);
        assertEquals(0, recorder.clickData);
        assertEquals("[click, Nad.C, ad:tag13, tracker:3]", events.toString());
        // The exposure is reported once: binding again reports nothing.
        events.clear();
        ad.bindClickListener(root, v -> events.add("click"));
        assertEquals("[]", events.toString());
    }

    @Test
    public void clickThrottleHoldsTheViewFor2Seconds() {
        // A click disables the view and enables it again only after 2000 ms of main Looper time:
        // 1999 ms leaves it off, and one more millisecond turns it on.
        child.performClick();
        assertFalse(child.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(child.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(child.isClickable());

        // With the throttle off and click reporting skipped, a click keeps the view enabled and
        // binds nothing on the Recorder, yet it still reaches the app's click listener.
        ad.setClickThrottle(false);
        ad.setClickReportSkipped(true);
        recorder.bound = null;
        child.performClick();
        assertTrue(child.isClickable());
        assertNull(recorder.bound);
        assertEquals("click", events.get(events.size() - 1));
    }
}
