package com.anythink.expressad.reward.resource;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.anythink.expressad.foundation.tools.AdRuleSet;
import com.anythink.expressad.videocommon.download.ResourceCache;

import java.util.List;

/**
 * Captures every argument at construction so the template preload can run later, possibly on
 * another thread, for the same campaign, unit and request.
 */
final class PreloadTemplateTask implements Runnable {
    final CampaignResourceManager manager;
    final boolean isOffline;
    final WindVaneWebView webView;
    final com.anythink.expressad.foundation.entity.Campaign campaign;
    final List urls;
    final String unitId;
    final com.anythink.expressad.videocommon.setting.RewardUnitSetting videoConfig;
    final String requestId;

    PreloadTemplateTask(CampaignResourceManager m, boolean offline, WindVaneWebView w, com.anythink.expressad.foundation.entity.Campaign c, List list, String u, com.anythink.expressad.videocommon.setting.RewardUnitSetting config, String r) {
        this.manager = m;
        this.isOffline = offline;
        this.webView = w;
        this.campaign = c;
        this.urls = list;
        this.unitId = u;
        this.videoConfig = config;
        this.requestId = r;
    }

	@Override
	public final void run() {
        AdRuleSet.debug("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
        // The cache is read when the task runs, not when it is built, so resources cached in
        // between are picked up. Campaign and its reward template must be non-null.
        CampaignResourceManager.preloadTemplate(this.isOffline, this.webView, this.campaign.getRewardTemplate().getUrl(),
                this.campaign, this.urls,
                ResourceCache.getInstance().getCachedResource(this.campaign.getRewardTemplate().getUrl()),
                this.unitId, this.videoConfig, this.requestId,
                this.manager.reportListener);
	}
}
