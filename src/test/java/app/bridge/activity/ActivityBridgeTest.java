/*
 * Checks ActivityBridge's launch modes against a Robolectric activity that is assigned to i.c
 * before each test. Both arguments are JSON strings written with single quotes and unquoted keys.
 * The first names an instanceKey and a mode, and the second describes the intent. Mode 1 launches
 * straight from the activity. Mode 2 starts AN_ProxyActivity, which launches the real intent for a
 * result and passes that result to the callback; after that the key stays bound to the proxy until
 * it is finished.
 */
package app.bridge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.stansassets.core.utility.AN_ProxyActivity;
import com.stansassets.core.utility.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest {
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        i.c = game;
    }

    @Test
    public void singleModeStartsOnceFromTheCurrentActivity() {
        assertTrue(ActivityBridge.startActivity("{instanceKey:'single',mode:1}",
                "{action:'android.intent.action.VIEW',dataUri:'https://example.com/a'}"));
        assertEquals(Uri.parse("https://example.com/a"), shadowOf(game).getNextStartedActivity().getData());
        // The shadow queue is empty after one pop, which shows that mode 1 launched exactly one
        // intent.
        assertNull(shadowOf(game).getNextStartedActivity());
        // Arguments that cannot be parsed make the call return false instead of throwing.
        assertFalse(ActivityBridge.startActivity("{", "{"));
        // The default mode with no stored activity starts nothing and says so.
        assertFalse(ActivityBridge.startActivity("{instanceKey:'none'}", "{action:'a.NONE'}"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ActivityBridge.moveToBack("{instanceKey:'single'}", true));
    }

    @Test
    public void proxyModeResultReachesCallbackAndKeyReusesProxy() {
        List<String> got = new ArrayList<>();
        assertTrue(ActivityBridge.startActivityForResult("{instanceKey:'pick',mode:2}",
                "{action:'android.intent.action.PICK'}", got::add));
        Intent proxyIntent = shadowOf(game).getNextStartedActivity();
        // Mode 2 launches the proxy first, and building the proxy from this intent is what lets it
        // start the PICK request below.
        assertEquals(AN_ProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        AN_ProxyActivity proxy = Robolectric.buildActivity(AN_ProxyActivity.class, proxyIntent).setup().get();
        Intent pick = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(proxy).receiveResult(pick, Activity.RESULT_OK, null);
        // The result code -1 is Activity.RESULT_OK, and code 0 is sent alongside it for a
        // delivered result.
        assertEquals("[{\"resultCode\":-1,\"code\":0}]", got.toString());

        // The key now names the proxy: a later call runs on it, and finishActivity finishes it.
        assertTrue(ActivityBridge.startActivity("{instanceKey:'pick'}", "{action:'a.NEXT'}"));
        // The a.NEXT intent is started from the proxy, not from game.
        assertEquals("a.NEXT", shadowOf(proxy).getNextStartedActivity().getAction());
        assertTrue(ActivityBridge.finishActivity("{instanceKey:'pick'}"));
        assertTrue(proxy.isFinishing());
        // The finished proxy is forgotten: the key names the current activity again.
        assertSame(game, i.a("{instanceKey:'pick'}", ActivityBridge.class).getActivity());
    }
}
