/*
 * Tests SplashActivity from login through the splash ad to the hand-off to the game. It also
 * covers the privacy link, key handling and the top spacer. Each test gets an activity that has
 * already been through setup. The controller is kept so that lifecycle steps can be driven by
 * hand. nextStarted advances the main looper in 100 ms steps and checks for a started activity
 * between steps.
 */
package com.solnevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.single.UnionFcmSDK;
import com.solnevik.loading.LoadingActivity;
import com.unity3d.player.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.sdk.SdkInitHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Kept as a field so tests can pause and resume this same activity.
     */
    private final ActivityController<SplashActivity> controller =
            Robolectric.buildActivity(SplashActivity.class).setup();
    private final SplashActivity splash = controller.get();

    /** Runs the main looper and its clock until the splash starts an activity. */
    private Intent nextStarted() throws InterruptedException {
        // 100 steps of 100 ms give a 10 s simulated limit; a start already queued returns before
        // any time passes.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A brief real sleep so work posted from other threads reaches the looper before the
            // clock moves.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    @Test
    public void loginSavesConsentAndSplashAdEndsInGame() throws Exception {
        // Login runs during setup, and on success consent is kept both in the static flag and in
        // the "init_helper" preferences.
        assertTrue(SdkInitHelper.agreedPrivacy);
        assertTrue(splash.getSharedPreferences("init_helper", 0).getBoolean("agree_privacy", false));
        assertNotNull(splash.adManager);
        assertEquals(R.id.splash_container, splash.adContainer.getId());
        long start = SystemClock.uptimeMillis();
        Intent next = nextStarted();
        // No ad (hidden platform names): the error's 1 s countdown hands off to the game.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        // The hand-off goes to LoadingActivity, and the splash finishes itself.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedLoginFinishes() {
        assertFalse(splash.isFinishing());
        // With this set, the next splash is expected to finish during setup and never create
        // adManager.
        UnionFcmSDK.failure = "under age";
        try {
            SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(failed.isFinishing());
            assertNull(failed.adManager);
        } finally {
            // The field is static and outlives the test, so it is reset even when an assert fails.
            UnionFcmSDK.failure = null;
        }
    }

    @Test
    public void privacyLinkOpensPolicyPageAndBackClosesIt() {
        // The click sets privacyOpened and starts the policy page; that intent then builds the
        // WebActivity.
        splash.findViewById(R.id.privacy_link).performClick();
        assertTrue(splash.privacyOpened);
        Intent page = shadowOf(splash).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("https://cdn.example/privacy_policy.html", shadowOf(web.webView).getLastLoadedUrl());
        // The page's back button finishes only the WebActivity.
        web.findViewById(R.id.action_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backAndHomeAreSwallowed() {
        // Returning true consumes both keys, and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(0, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void dismissalWhilePrivacyPageIsOpenWaitsUntilResume() {
        splash.findViewById(R.id.privacy_link).performClick();
        shadowOf(splash).getNextStartedActivity();
        // Paused while the policy page is marked open, so a dismissal now must neither start the
        // game nor finish the splash.
        controller.pause();
        splash.onAdDismissed();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Resuming carries out the postponed hand-off: the game starts and the splash finishes.
        controller.resume();
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void topSpaceOnlyForStyles3And4() throws Exception {
        View top = splash.findViewById(R.id.top_space);
        // Style 2 and a null JSON both leave the spacer hidden.
        splash.onAdLoaded(null, new JSONObject().put("style", 2));
        splash.onAdLoaded(null, null);
        assertEquals(View.GONE, top.getVisibility());
        // Style 3 shows the spacer with its height set to the status bar height, which must be
        // positive.
        splash.onAdLoaded(null, new JSONObject().put("style", 3));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(top.getLayoutParams().height > 0);
        assertEquals(SplashActivity.statusBarHeight, top.getLayoutParams().height);
        // Hidden again by hand, so the style 4 check proves onAdLoaded shows it again.
        top.setVisibility(View.GONE);
        splash.onAdLoaded(null, new JSONObject().put("style", 4));
        assertEquals(View.VISIBLE, top.getVisibility());
    }
}
