/*
 * Covers PrefsHelper storing int, long and string lists, maps and JSON values in the application's
 * preferences, each read back through its matching getter. The second test checks overwriting and
 * the fallbacks for keys never written. The third covers the instance JSON-list methods and
 * clearPrefs.
 */
package com.solnevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesListsMapAndJson() {
        // putIntList reports success through its boolean result.
        assertTrue(PrefsHelper.putIntList(context, "ids", Arrays.asList(7, 9)));
        assertEquals(Arrays.asList(7, 9), PrefsHelper.getIntList(context, "ids"));
        PrefsHelper.putLongList(context, "times", Arrays.asList(1L, 2L));
        assertEquals(Arrays.asList(1L, 2L), PrefsHelper.getLongList(context, "times"));
        PrefsHelper.putStringList(context, "names", Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), PrefsHelper.getStringList(context, "names"));

        HashMap<String, Integer> map = new HashMap<>();
        map.put("x", 3);
        PrefsHelper.putMap(context, "map", map);
        // Compared with HashMap equality, so each key and its Integer value must both survive the
        // round trip.
        assertEquals(map, PrefsHelper.getMap(context, "map"));

        PrefsHelper.putJson(context, "json", Collections.singletonMap("k", "v"));
        // The class argument sets the type of the returned object, here a HashMap whose "k" maps
        // to "v".
        assertEquals("v", PrefsHelper.getJson(context, "json", HashMap.class).get("k"));
    }

    @Test
    public void shorterListHidesOldEntriesAndMissingValuesFallBack() {
        PrefsHelper.putIntList(context, "ids", Arrays.asList(1, 2, 3));
        // One element written over three: the read must return only [5], so the old entries 2 and
        // 3 stay hidden.
        PrefsHelper.putIntList(context, "ids", Collections.singletonList(5));
        assertEquals(Collections.singletonList(5), PrefsHelper.getIntList(context, "ids"));
        // Keys never written give an empty list for lists, null for maps, and the caller's default
        // (4 here) for getIntOr.
        assertTrue(PrefsHelper.getStringList(context, "none").isEmpty());
        assertNull(PrefsHelper.getMap(context, "none"));
        assertEquals(4, PrefsHelper.getIntOr(context, "none", 4));
    }

    @Test
    public void jsonListSkipsEmptyListAndClearEmptiesStore() {
        PrefsHelper helper = new PrefsHelper();
        helper.putJsonList(context, "list", Arrays.asList(1, 2));
        // The empty list leaves the earlier [1, 2] in place, as the next read shows.
        helper.putJsonList(context, "list", Collections.emptyList());
        // Elements come back as the given class, not as Gson's default numbers.
        List<Integer> list = helper.getJsonList(context, "list", Integer.class);
        assertEquals(Arrays.asList(1, 2), list);
        // After clearPrefs the same key reads back as an empty list, not null.
        PrefsHelper.clearPrefs(context);
        assertTrue(helper.getJsonList(context, "list", Integer.class).isEmpty());
    }
}
