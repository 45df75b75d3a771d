/*
 * Robolectric tests of the three TopOn modules: requestAd hands models to an AdLoadCallback, and
 * showSplashAd reports through an AdInteractionListener. All callbacks append strings to one calls
 * list in the order they arrive, and delivered keeps each model so the test can drive it
 * afterwards. The last test reaches into each SDK object's private listener by reflection to fire
 * reload failures, then checks that none of them reach the module callbacks.
 */
package com.solnevik.nad.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashExListener;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnModulesTest {
    /**
     * One string per callback; assertions compare the whole list through toString.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Filled in callback order: requestAd successes and splash onAdLoaded both add here, so
     * indexes follow the order of the calls.
     */
    private final List<NativeAdData> delivered = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AdModuleRegistry.init(RuntimeEnvironment.getApplication(), new TestAds.Recorder(new ArrayList<>()), "key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdLoadCallback loadCallback() {
        return new AdLoadCallback() {
            public void onSuccess(String cat, List<NativeAdData> list) {
                // Only the first model of each delivered list is kept and logged, whatever the
                // requested count.
                NativeAdData ad = list.get(0);
                delivered.add(ad);
                // Logs category, model class, creative type and display title, separated by
                // spaces.
                calls.add(cat + " " + ad.getClass().getSimpleName() + " " + ad.getCreativeType() + " " + ad.getDisplayTitle());
            }

            public void onError(String cat, int code, Exception e) {
                // Logs category, error code and the exception's message.
                calls.add(cat + " " + code + " " + e.getMessage());
            }
        };
    }

    @Test
    public void manifestModulesDeliverTheirModels() {
        // All three module keys must be registered once setUp's init has run.
        assertTrue(AdModuleRegistry.hasModule("TOPON") && AdModuleRegistry.hasModule("TOPONSP") && AdModuleRegistry.hasModule("TOPONSN"));
        AdLoadCallback callback = loadCallback();
        new TopOnNativeAdModule().requestAd(activity, "app", "p1", "k", 1, callback, null);
        new TopOnSplashAdModule().requestAd(activity, "app", "sp1", "k", 1, callback, null);
        new TopOnScreenAdModule().requestAd(activity, "app", "sn1", "k", 1, callback, null);
        // An empty placement with count 2 gets the error path, not a model.
        new TopOnNativeAdModule().requestAd(activity, "app", "", "k", 2, callback, null);
        // The native title p1 is the placement id, since the SDK titles its ad with the placement;
        // the error message is the SDK AdError's description.
        assertEquals("[TOPON TopOnAdModel -1 p1, TOPONSP TopOnSplashModel 7 null, TOPONSN TopOnScreenModel -2 null,"
                + " TOPON 2 placement id is empty]", calls.toString());
    }

    private AdInteractionListener splashListener() {
        return new AdInteractionListener() {
            public void onAdFailed(String ak, int code) { calls.add("failed " + code); }
            public void onAdClick() { calls.add("click"); }
            // Logs the model's platform field, not its class.
            public void onAdLoaded(NativeAdData ad, JSONObject params) { delivered.add(ad); calls.add("loaded " + ad.platform); }
            public void onAdShown() { calls.add("shown"); }
            public void onAdDismissed() { calls.add("dismissed"); }
            public void onAdError(int code) { calls.add("error " + code); }
        };
    }

    @Test
    public void splashShownInContainerUntilDismissedOnce() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The splash is laid into container, so container's first child is the splash and the
        // splash's first child dismisses it.
        new TopOnSplashAdModule().showSplashAd(activity, container, "app", "sp1", splashListener());
        ((FrameLayout) container.getChildAt(0)).getChildAt(0).performClick();
        // The reload after the dismiss is not shown again.
        assertEquals(0, container.getChildCount());
        // The empty placement is reported through onAdError with -1, not through onAdFailed.
        new TopOnSplashAdModule().showSplashAd(activity, container, "app", "", splashListener());
        assertEquals("[loaded TOPONSP, shown, dismissed, error -1]", calls.toString());
    }

    /** The listener the stand-in SDK ad holds, to answer its reload with a failure. */
    @SuppressWarnings("unchecked")
    private static <L> L sdkListener(NativeAdData ad) throws Exception {
        // getDeclaredField looks only at the exact class of getData(), not its superclasses, so
        // getData() must return the SDK object that declares listener.
        Field field = ad.getData().getClass().getDeclaredField("listener");
        field.setAccessible(true);
        // The unchecked cast is only checked where the result is used: the type witness and the
        // assignment below throw ClassCastException if the field holds another listener type.
        return (L) field.get(ad.getData());
    }

    /** Closes the ad the stand-in SDK laid last into parent: its first child closes or skips it. */
    private static void closeShown(ViewGroup parent) {
        ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0).performClick();
    }

    @Test
    public void failedReloadAfterDeliveryIsNotForwarded() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // delivered[0] is the interstitial model and delivered[1] the splash from the next line;
        // the splash shown below becomes delivered[2].
        new TopOnScreenAdModule().requestAd(activity, "app", "sn1", "k", 1, loadCallback(), null);
        new TopOnSplashAdModule().requestAd(activity, "app", "sp1", "k", 1, loadCallback(), null);
        // Attaching shows the interstitial over android.R.id.content, which is why it is closed
        // from there.
        delivered.get(0).onActivityAttached(activity);
        closeShown(activity.findViewById(android.R.id.content));
        delivered.get(1).bindView(container);
        closeShown(container);
        // This splash uses sp2, so it is a separate SDK object from delivered[1].
        new TopOnSplashAdModule().showSplashAd(activity, container, "app", "sp2", splashListener());
        closeShown(container);
        // Each model loads again on its close; the SDK answers those reloads with failures.
        this.<ATInterstitialListener>sdkListener(delivered.get(0)).onInterstitialAdLoadFail(new AdError("no fill"));
        // Both splash models get a no-fill followed by a load timeout.
        for (NativeAdData splash : delivered.subList(1, 3)) {
            ATSplashExListener sdk = sdkListener(splash);
            sdk.onNoAdError(new AdError("no fill"));
            sdk.onAdLoadTimeout();
        }
        // The list ends at the one "dismissed": none of the failures or timeouts fired above
        // produced "failed", "error" or onError entries.
        assertEquals("[TOPONSN TopOnScreenModel -2 null, TOPONSP TopOnSplashModel 7 null, loaded TOPONSP, shown,"
                + " dismissed]", calls.toString());
    }
}
