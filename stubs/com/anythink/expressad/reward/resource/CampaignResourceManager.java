// Stand-in for the TopOn SDK's reward campaign resource manager (an ad service): it makes a
// PreloadTemplateTask and runs it on its executor; the preload loads the template into the web
// view, from the cached resource when there is one, and tells the report listener.
package com.anythink.expressad.reward.resource;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.anythink.expressad.foundation.entity.Campaign;
import com.anythink.expressad.videocommon.setting.RewardUnitSetting;

import java.util.List;
import java.util.concurrent.Executor;

public class CampaignResourceManager {
    /** Told of each template preload and the resource it used (null: loaded from the url). */
    public interface ReportListener {
        void onTemplatePreloaded(String unitId, String requestId, String url, String resource);
    }

    final ReportListener reportListener;
    private final Executor executor;

    public CampaignResourceManager(Executor executor, ReportListener reportListener) {
        this.executor = executor;
        this.reportListener = reportListener;
    }

    /** Preloads the campaign's reward template when the executor runs the task. */
    public void loadTemplate(boolean offline, WindVaneWebView webView, Campaign campaign, List urls,
                             String unitId, RewardUnitSetting setting, String requestId) {
        executor.execute(new PreloadTemplateTask(this, offline, webView, campaign, urls, unitId, setting, requestId));
    }

    static void preloadTemplate(boolean offline, WindVaneWebView webView, String url, Campaign campaign,
                                List urls, String resource, String unitId, RewardUnitSetting setting,
                                String requestId, ReportListener listener) {
        if (webView != null) {
            webView.loadUrl(resource != null ? resource : url);
        }
        listener.onTemplatePreloaded(unitId, requestId, url, resource);
    }
}
