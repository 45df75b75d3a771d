/*
 * Checks that getSystemInfoJson reports the build release, the security patch and the SDK level;
 * matching sdkInt 35 ties the test to the SDK level it runs at.
 */
package app.device;

import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    @Test
    public void reportsTheBuildVersion() {
        String json = SystemInfo.getSystemInfoJson();
        assertTrue(json, json.contains("\"release\":\"" + Build.VERSION.RELEASE + "\""));
        assertTrue(json, json.contains("\"securityPatch\":\"" + Build.VERSION.SECURITY_PATCH + "\""));
        assertTrue(json, json.contains("\"sdkInt\":35"));
    }
}
