/*
 * Checks how WebActivity handles the address in the "url_value" extra. An empty value makes it
 * finish during setup without loading anything. A real address is loaded into webView with mixed
 * content disallowed.
 */
package com.solnevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void emptyAddressClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url_value", "");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // It finishes before loading, so the shadow WebView has no last loaded URL.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void pageLoadsWithoutMixedContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url_value", "https://example.com/privacy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("https://example.com/privacy", shadowOf(activity.webView).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW stops the secure page from loading any plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }
}
