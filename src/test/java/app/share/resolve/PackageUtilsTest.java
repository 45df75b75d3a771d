/*
 * Checks PackageUtils lookups against Robolectric's package manager, with i.c set to a running
 * Activity first. Results come back as JSON strings, with null or 0 when the package is absent.
 * The same ref string is passed to every call.
 */
package app.share.resolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.stansassets.core.utility.d_2;
import com.stansassets.core.utility.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void readsPackagesActivitiesAndLaunchIntents() {
        // Set before any PackageUtils call; the test takes its own package name and package
        // manager from this same object.
        i.c = Robolectric.buildActivity(Activity.class).setup().get();
        String ref = "{instanceKey:'pm'}";
        String own = i.c.getPackageName();
        assertEquals("{\"packageName\":\"" + own + "\"}", PackageUtils.getPackageInfo2(ref, own, 0));
        assertNull(PackageUtils.getPackageInfo2(ref, "com.not.installed", 0));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Browser";
        info.activityInfo.packageName = "com.browser";
        // Registers one resolvable activity for this VIEW intent, so the query returns exactly one
        // entry, giving packageName and then itemName.
        shadowOf(i.c.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")), info);
        assertEquals("{\"entries\":[{\"activity\":{\"packageName\":\"com.browser\",\"itemName\":\"Browser\"}}]}",
                PackageUtils.queryActivities(ref, "{action:'android.intent.action.VIEW',dataUri:'https://example.com'}", 0));

        // A non-zero id signals success, and d_2.b with that id is expected to yield the launch
        // Intent for this package. An uninstalled package gives 0.
        int id = PackageUtils.getLaunchIntentId(ref, own);
        assertNotEquals(0, id);
        assertEquals(own, ((Intent) d_2.b(id)).getComponent().getPackageName());
        assertEquals(0, PackageUtils.getLaunchIntentId(ref, "com.not.installed"));
    }
}
