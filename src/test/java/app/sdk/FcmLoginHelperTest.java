/*
 * Checks that FcmLoginHelper turns the SDK's login listener calls into callback outcomes. init
 * reports success right away, while a later onFailed, or an onSucceed with no user, reports
 * failure. A null callback leaves the listener unset.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.m3839.sdk.single.UnionFcmSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmLoginHelperTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final FcmCallback callback = new FcmCallback() {
        @Override
        public void onSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onFailed() {
            outcomes.add("failed");
        }
    };

    @Test
    public void loginSucceedsAndAnErrorOrAMissingUserFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FcmLoginHelper.init(activity, callback);
        assertEquals(List.of("success"), outcomes);

        UnionFcmSDK.listener.onFailed(1001, "network");
        UnionFcmSDK.listener.onSucceed(null);
        assertEquals(List.of("success", "failed", "failed"), outcomes);
    }

    @Test
    public void nullCallbackStartsNothing() {
        // The listener is cleared first, so the null check below passes only if init set nothing.
        UnionFcmSDK.listener = null;
        FcmLoginHelper.init(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertNull(UnionFcmSDK.listener);
    }
}
