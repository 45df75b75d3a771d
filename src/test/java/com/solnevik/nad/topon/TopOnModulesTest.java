package com.solnevik.nad.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.solnevik.nad.AdInteractionListener;
import com.solnevik.nad.AdLoadCallback;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.TestAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnModulesTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdModuleRegistry.init(RuntimeEnvironment.getApplication(), new TestAds.Recorder(new ArrayList<>()), "key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void manifestModulesDeliverTheirModels() {
        assertTrue(AdModuleRegistry.hasModule("TOPON") && AdModuleRegistry.hasModule("TOPONSP") && AdModuleRegistry.hasModule("TOPONSN"));
        AdLoadCallback callback = new AdLoadCallback() {
            public void onSuccess(String cat, List<NativeAdData> list) {
                NativeAdData ad = list.get(0);
                calls.add(cat + " " + ad.getClass().getSimpleName() + " " + ad.getCreativeType() + " " + ad.getDisplayTitle());
            }

            public void onError(String cat, int code, Exception e) {
                calls.add(cat + " " + code + " " + e.getMessage());
            }
        };
        new TopOnNativeAdModule().requestAd(activity, "app", "p1", "k", 1, callback, null);
        new TopOnSplashAdModule().requestAd(activity, "app", "sp1", "k", 1, callback, null);
        new TopOnScreenAdModule().requestAd(activity, "app", "sn1", "k", 1, callback, null);
        new TopOnNativeAdModule().requestAd(activity, "app", "", "k", 2, callback, null);
        assertEquals("[TOPON TopOnAdModel -1 p1, TOPONSP TopOnSplashModel 7 null, TOPONSN TopOnScreenModel -2 null,"
                + " TOPON 2 placement id is empty]", calls.toString());
    }

    private AdInteractionListener splashListener() {
        return new AdInteractionListener() {
            public void onAdFailed(String ak, int code) { calls.add("failed " + code); }
            public void onAdClick() { calls.add("click"); }
            public void onAdLoaded(NativeAdData ad, JSONObject params) { calls.add("loaded " + ad.platform); }
            public void onAdShown() { calls.add("shown"); }
            public void onAdDismissed() { calls.add("dismissed"); }
            public void onAdError(int code) { calls.add("error " + code); }
        };
    }

    @Test
    public void splashShownInContainerUntilDismissedOnce() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new TopOnSplashAdModule().showSplashAd(activity, container, "app", "sp1", splashListener());
        ((FrameLayout) container.getChildAt(0)).getChildAt(0).performClick();
        // The reload after the dismiss is not shown again.
        assertEquals(0, container.getChildCount());
        new TopOnSplashAdModule().showSplashAd(activity, container, "app", "", splashListener());
        assertEquals("[loaded TOPONSP, shown, dismissed, error -1]", calls.toString());
    }
}
