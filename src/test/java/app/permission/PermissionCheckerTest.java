/*
 * Checks that checkPermission returns PackageManager's denied or granted code once an activity is
 * assigned to i.c.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.stansassets.core.utility.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void checksAgainstTheCurrentActivity() {
        i.c = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric starts with the permission denied; granting it on the application's shadow
        // changes the answer on the next call.
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionChecker.checkPermission(Manifest.permission.CAMERA));
        shadowOf(i.c.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionChecker.checkPermission(Manifest.permission.CAMERA));
    }
}
