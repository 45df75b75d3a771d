/*
 * Tests SplashAdManager: how showSplash applies time-windowed patches to its poslist config before
 * it picks a platform, and how the countdown dismisses once. Calls records each
 * AdInteractionListener callback as a string, so both the outcome and its order can be compared.
 * The tests set the manager's config field directly and advance Robolectric's main Looper to move
 * time for the countdown.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    /** Records the listener calls. */
    static class Calls implements AdInteractionListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdFailed(String ak, int code) { calls.add("failed " + code); }
        @Override public void onAdLoaded(NativeAdData adData, JSONObject params) { calls.add("loaded"); }
        @Override public void onAdError(int code) { calls.add("error " + code); }
        @Override public void onAdClick() { calls.add("click"); }
        @Override public void onAdDismissed() { calls.add("dismissed"); }
        @Override public void onAdShown() { calls.add("shown"); }
    }

    @Test
    public void showSplashAppliesTheFirstPatchInItsWindowThenFindsNoModule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls listener = new Calls();
        // NAD_SPLASH names the position, and the FrameLayout is the container a splash would show
        // in.
        SplashAdManager manager = new SplashAdManager(activity, "NAD_SPLASH", new FrameLayout(activity), listener);
        // Patch windows are yyyyMMddkkmmss numbers: the first has ended, the second holds now, the
        // third also holds now but comes after the applied one.
        manager.config = new JSONObject("{poslist:["
                + "{name:'TOPONSP',p:60,r_style:1,price:1,key:'1:2',bps2:'YLSPAD##TOPONSN'},"
                + "{name:'TOPONSN',p:40,key:'3:4'},{name:'YLSPAD',p:0,key:'5:6'}],"
                + "patch:[{b:20000101000000,e:20010101000000,_:{old:1},TOPONSP:{p:1}},"
                + "{b:20000101000000,e:29991231235959,_:{skip:true},TOPONSN:{p:90,to:2}},"
                + "{b:20000101000000,e:29991231235959,_:{late:1},TOPONSN:{p:5}}]}");
        // The patch is applied before a platform is picked, so the config checks below hold even
        // though picking fails.
        manager.showSplash(activity);
        // The hidden platform names leave no module enabled, so nothing is picked.
        assertEquals("[error -1]", listener.calls.toString());
        // The ended window's TOPONSP p:1 is not applied, so p stays 60. The current window sets
        // TOPONSN's p to 90 and adds to 2, and its _ entries merge into the top-level config as
        // skip.
        JSONArray poslist = manager.config.getJSONArray("poslist");
        assertEquals(60, poslist.getJSONObject(0).getInt("p"));
        assertEquals(90, poslist.getJSONObject(1).getInt("p"));
        assertEquals(2, poslist.getJSONObject(1).getInt("to"));
        assertEquals(true, manager.config.get("skip"));
        assertFalse(manager.config.has("old"));
        // Only one patch is applied: neither old from the ended window nor late from the later
        // matching one appears.
        assertFalse(manager.config.has("late"));
        // TOPONSP keeps its bps2 entry but gains no bps field.
        assertFalse(poslist.getJSONObject(0).has("bps"));
    }

    @Test
    public void countdownDismissesOnceAndCancelStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls listener = new Calls();
        SplashAdManager manager = new SplashAdManager(activity, "NAD_SPLASH", new FrameLayout(activity), listener);
        // Two starts in a row still lead to a single onAdDismissed within 5 seconds of Looper
        // time.
        manager.startCountdown(3000);
        manager.startCountdown(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[dismissed]", listener.calls.toString());
        // Cancelling before the time runs out stops the dismissal, so the list is unchanged.
        manager.startCountdown(2000);
        manager.cancelCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[dismissed]", listener.calls.toString());
    }
}
