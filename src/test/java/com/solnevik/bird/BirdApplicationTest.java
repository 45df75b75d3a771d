/*
 * Checks BirdApplication startup with and without saved consent. Robolectric creates the
 * application from the manifest before the test, so the first asserts see the state from that run.
 * The test then saves consent in "init_helper" and calls onCreate again by hand.
 */
package com.solnevik.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.AdViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.sdk.SdkInitHelper;

@RunWith(RobolectricTestRunner.class)
public class BirdApplicationTest {

    @Test
    public void startsSdksWithSavedConsent() {
        BirdApplication app = (BirdApplication) RuntimeEnvironment.getApplication();
        // Created from the manifest without saved consent: only the analytics pre-init runs.
        assertFalse(SdkInitHelper.agreedPrivacy);
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
        // Kept to show that the second onCreate installs a new view callback instead of keeping
        // this one.
        AdViewCallback before = AdModuleRegistry.getViewCallback();

        // commit writes synchronously, so onCreate reads the saved consent.
        app.getSharedPreferences("init_helper", 0).edit().putBoolean("agree_privacy", true).commit();
        app.onCreate();
        assertTrue(SdkInitHelper.agreedPrivacy);
        assertNotNull(AdModuleRegistry.getViewCallback());
        assertNotSame(before, AdModuleRegistry.getViewCallback());
        // The first run logged one line under this tag, so index 2 is the second line logged by
        // the second run.
        assertEquals("init YOUR_UMENG_APP_KEY hykb 1", ShadowLog.getLogsForTag("UMConfigure").get(2).msg);
    }
}
