/*
 * Tests IntentBuilder, obtained from i.a with a JSON description, by checking the Intent that
 * build() returns. The first test covers action, data, type, package, categories and flags, and
 * each valueType for extras. The second covers starting from a referenced existing Intent, and
 * wrapping the result in a chooser.
 */
package app.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.stansassets.core.utility.d_2;
import com.stansassets.core.utility.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IntentBuilderTest {

    @Test
    public void buildsEveryPartAndEachExtraType() {
        // Passed into the JSON through d_2.a; the extra "p" is later expected to equal this very
        // Uri.
        Uri kept = Uri.parse("content://media/7");
        // Keys and values pair by position, so "s" gets the first value and "x" the last. With no
        // valueType the value lands as a string; 1 gives a string array; 2 and 3 give encoded
        // single and list Uris; 4 gives a Uri parsed as given; 5 gives a Parcelable list; 9 is
        // expected to add nothing.
        String json = "{action:'android.intent.action.VIEW',dataUri:'https://example.com/p',mimeType:'image/png',"
                + "packageName:'com.viewer',categories:['android.intent.category.DEFAULT'],flags:[268435456,32768],"
                + "extraKeys:['s','a','ue','ul','u','p','x'],extraValues:[{value:'v'},{values:['1','2'],valueType:1},"
                + "{value:'file:///a b.png',valueType:2},{values:['file:///c d%20e'],valueType:3},"
                + "{value:'file:///a b',valueType:4},{values:['" + d_2.a(kept) + "'],valueType:5},{value:'w',valueType:9}]}";
        Intent intent = i.a(json, IntentBuilder.class).build();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/p"), intent.getData());
        assertEquals("image/png", intent.getType());
        assertEquals("com.viewer", intent.getPackage());
        assertTrue(intent.hasCategory(Intent.CATEGORY_DEFAULT));
        // The two flag numbers in the JSON are OR-ed together: 268435456 | 32768 must equal
        // NEW_TASK | CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertEquals("v", intent.getStringExtra("s"));
        assertArrayEquals(new String[]{"1", "2"}, intent.getStringArrayExtra("a"));
        // The encoded types escape what a URI cannot hold and keep existing escapes; TYPE_URI parses as given.
        assertEquals("file:///a%20b.png", intent.getParcelableExtra("ue").toString());
        // The "%20" already in the input is kept and only the raw space is escaped, giving "%20"
        // for each gap rather than "%2520".
        assertEquals("[file:///c%20d%20e]", intent.getParcelableArrayListExtra("ul").toString());
        assertEquals("file:///a b", intent.getParcelableExtra("u").toString());
        assertEquals(Collections.singletonList(kept), intent.getParcelableArrayListExtra("p"));
        // valueType 9 is expected to leave key "x" absent, even though it has a value.
        assertTrue(!intent.hasExtra("x"));
    }

    @Test
    public void startsFromAStoredIntentAndWrapsTheChooser() {
        Intent base = new Intent("a.BASE");
        // intentRef carries d_2.a(base). assertSame shows build() returns that same object with
        // the package set on it, not a copy.
        Intent built = i.a("{intentRef:" + d_2.a(base) + ",packageName:'com.x'}", IntentBuilder.class).build();
        assertSame(base, built);
        assertEquals("com.x", built.getPackage());

        // With showChooser the outer Intent is the chooser. The described intent goes in
        // EXTRA_INTENT and the title in EXTRA_TITLE. Each initialIntents entry, itself a JSON
        // string, becomes an Intent in EXTRA_INITIAL_INTENTS.
        Intent chooser = i.a("{action:'android.intent.action.SEND',showChooser:true,"
                + "chooser:{title:'Share',initialIntents:[\"{action:'a.FIRST'}\"]}}", IntentBuilder.class).build();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(Arrays.asList("a.FIRST"), Arrays.asList(((Intent) initial[0]).getAction()));
    }
}
