/*
 * Checks SdkInitHelper's privacy consent gate. Before consent, only the analytics pre-init runs
 * and the ad registry keeps its callback. After consent, the analytics and game agent start, and
 * the ad registry gets the channel and the application. Consent is stored, so a later init reads
 * it back.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.AdViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkInitHelperTest {

    /** What the analytics set-up stand-ins were sent. */
    private static List<String> umeng() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("UM")) {
                out.add(item.tag + " " + item.msg);
            }
        }
        // Clearing here makes each call return only the lines logged since the previous call.
        ShadowLog.clear();
        return out;
    }

    @Test
    public void startBeforeConsentOnlyPreInitsAndAfterConsentStartsAllAndRemembersIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        SdkInitHelper.init(app, "store");
        assertFalse(SdkInitHelper.agreedPrivacy);
        AdViewCallback before = AdModuleRegistry.getViewCallback();
        SdkInitHelper.initUmeng();
        SdkInitHelper.initAdManager();
        assertEquals(List.of("UMConfigure preInit YOUR_UMENG_APP_KEY store"), umeng());
        assertSame(before, AdModuleRegistry.getViewCallback());

        SdkInitHelper.setAgreePrivacy(true);
        SdkInitHelper.initUmeng();
        SdkInitHelper.initAdManager();
        // The pre-init line appears again because the log was cleared above; initUmeng logs it on
        // every call and adds the full init only with consent.
        assertEquals(List.of("UMConfigure preInit YOUR_UMENG_APP_KEY store",
                "UMConfigure init YOUR_UMENG_APP_KEY store 1", "UMGameAgent init"), umeng());
        assertEquals("youloftgame", AdModuleRegistry.getViewCallback().getChannelId());
        assertSame(app, AdModuleRegistry.getContext());

        // The next start restores the saved consent.
        SdkInitHelper.agreedPrivacy = false;
        SdkInitHelper.init(app, "store");
        assertTrue(SdkInitHelper.agreedPrivacy);
    }
}
