/*
 * Checks how AdConfig reads its JSON. The key field splits into a channel and a channel key,
 * splitPair does the splitting, and frc caps how many times shouldRetry answers true before
 * resetCounter restarts the count.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * Parses the text with org.json before AdConfig.fromJson reads it, so malformed JSON throws
     * here rather than inside a test.
     */
    private static AdConfig config(String json) throws Exception {
        return AdConfig.fromJson(new JSONObject(json));
    }

    @Test
    public void keysSplitIntoChannelAndKey() throws Exception {
        AdConfig pair = config("{\"key\":\"ch::123\"}");
        assertEquals("ch", pair.getChannel());
        assertEquals("123", pair.getChannelOrDefault());
        // A key with no separator has no channel key, so the getter falls back to its default; a
        // three-part key leaves both the channel and the key empty.
        assertEquals("1211", config("{\"key\":\"0\"}").getChannelOrDefault());
        assertEquals("", config("{\"key\":\"a:b:c\"}").getChannel());
        assertEquals("", config("{\"key\":\"a:b:c\"}").getChannelOrDefault());
        // A run of colons acts as one separator, a lone part is used for both halves, a trailing
        // empty part is dropped, and empty text gives null.
        assertArrayEquals(new String[]{"<APP_ID>", "<POS_ID>"}, AdUtils.splitPair("<APP_ID>:::<POS_ID>"));
        assertArrayEquals(new String[]{"x", "x"}, AdUtils.splitPair("x"));
        assertArrayEquals(new String[]{"a"}, AdUtils.splitPair("a:"));
        assertNull(AdUtils.splitPair(""));
    }

    @Test
    public void retryCountFollowsFrc() throws Exception {
        // frc 2 allows two retries, so the third call returns false until resetCounter starts the
        // count again.
        AdConfig twice = config("{\"frc\":2}");
        assertTrue(twice.shouldRetry());
        assertTrue(twice.shouldRetry());
        assertFalse(twice.shouldRetry());
        twice.resetCounter();
        assertTrue(twice.shouldRetry());
        // A negative frc allows no retry, while a config with no frc keeps answering true.
        assertFalse(config("{\"frc\":-1}").shouldRetry());
        AdConfig unlimited = config("{}");
        for (int i = 0; i < 5; i++) {
            assertTrue(unlimited.shouldRetry());
        }
    }
}
