/*
 * Checks how EventReporter filters key-value pairs and how it remembers what it has sent once,
 * reading what was sent back from the log. setUp clears both the reporter's memory and the log so
 * that each test starts empty.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Before
    public void setUp() {
        // The Context comes from the app's own start (BirdApplication through SdkInitHelper.init).
        EventReporter.clear();
        ShadowLog.clear();
    }

    /** What the analytics stand-in was sent. */
    private static List<String> sent() {
        // Only messages logged under this tag count, kept in the order they were sent.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void reportSendsPairsWithoutBlankValuesOncePerIdAndKeyUntilClear() {
        EventReporter.report(RuntimeEnvironment.getApplication(), "level_end", "L1", "level", "1", "score", " ");
        // This has the same event id and key as the call above, so it is dropped; clear lets it
        // through again.
        EventReporter.reportOnce("level_end", "L1", "level", "2");
        assertEquals(List.of("onEvent level_end {level=1}"), sent());

        EventReporter.clear();
        EventReporter.report(null, "level_end", "L1", "level", "3");
        assertEquals("onEvent level_end {level=3}", sent().get(1));
    }

    @Test
    public void onEventDropsNullValuesLoneKeysAndSendsNoAttributesWhenNoneRemain() {
        EventReporter.onEvent("a", "k1", "v1", "k2", "null", "k3");
        EventReporter.onEvent("b", "only");
        EventReporter.onEvent("c", "k", "");
        // A repeated key keeps the later value.
        EventReporter.onEvent("d", "k", "v1", "k", "v2");
        assertEquals(List.of("onEvent a {k1=v1}", "onEvent b", "onEvent c", "onEvent d {k=v2}"), sent());
    }
}
