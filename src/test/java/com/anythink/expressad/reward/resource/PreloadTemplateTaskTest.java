/*
 * Checks that a template task created before its file is cached still preloads it, because the
 * cache is read when the task runs, not when it is made. The manager's executor only collects
 * Runnables in later, so the test decides when a task runs. Its preload callback records its four
 * arguments joined by '|'.
 */
package com.anythink.expressad.reward.resource;

import static org.junit.Assert.assertEquals;

import com.anythink.expressad.foundation.entity.Campaign;
import com.anythink.expressad.videocommon.download.ResourceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloadTemplateTaskTest {
    private final List<Runnable> later = new ArrayList<>();
    private final List<String> preloads = new ArrayList<>();
    private final CampaignResourceManager manager = new CampaignResourceManager(later::add,
            (unit, request, url, resource) -> preloads.add(unit + "|" + request + "|" + url + "|" + resource));

    @Test
    public void templateCachedAfterTheTaskWasMadeIsPreloaded() {
        manager.loadTemplate(false, null, new Campaign("https://t.example/a.html"), null, "u1", null, "r1");
        // Added after loadTemplate has returned, while the task is still waiting unrun in later.
        ResourceCache.getInstance().putCachedResource("https://t.example/a.html", "file:///cache/a.html");
        // The run must now find the cache entry; the unit and request ids come from the
        // loadTemplate call.
        later.get(0).run();
        assertEquals("[u1|r1|https://t.example/a.html|file:///cache/a.html]", preloads.toString());
    }

}
