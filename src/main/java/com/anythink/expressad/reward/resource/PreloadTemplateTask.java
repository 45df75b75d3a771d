/*
 * Wraps the arguments of one reward-template preload in a Runnable; run forwards them, plus the
 * template URL and its cached resource, to the static CampaignResourceManager.preloadTemplate.
 */
package com.anythink.expressad.reward.resource;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.anythink.expressad.foundation.tools.AdRuleSet;
import com.anythink.expressad.videocommon.download.ResourceCache;

import java.util.List;

final class PreloadTemplateTask implements Runnable {
    final CampaignResourceManager manager;
    final boolean isOffline;
    final WindVaneWebView webView;
    final com.anythink.expressad.foundation.entity.Campaign campaign;
    /**
     * Raw list, forwarded unchanged to preloadTemplate.
     */
    final List urls;
    final String unitId;
    final com.anythink.expressad.videocommon.setting.RewardUnitSetting videoConfig;
    final String requestId;

    /**
     * Stores references only, without checks, so a null campaign fails later inside run.
     */
    PreloadTemplateTask(CampaignResourceManager manager, boolean offline, WindVaneWebView webView, com.anythink.expressad.foundation.entity.Campaign campaign, List list, String unitId, com.anythink.expressad.videocommon.setting.RewardUnitSetting config, String requestId) {
        this.manager = manager;
        this.isOffline = offline;
        this.webView = webView;
        this.campaign = campaign;
        this.urls = list;
        this.unitId = unitId;
        this.videoConfig = config;
        this.requestId = requestId;
    }

	@Override
	public final void run() {
        AdRuleSet.debug("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
        // The template URL is read twice, as an argument and as the ResourceCache key, so
        // getRewardTemplate must be non-null when run executes; reportListener is read from the
        // manager at run time.
        CampaignResourceManager.preloadTemplate(this.isOffline, this.webView, this.campaign.getRewardTemplate().getUrl(),
                this.campaign, this.urls,
                ResourceCache.getInstance().getCachedResource(this.campaign.getRewardTemplate().getUrl()),
                this.unitId, this.videoConfig, this.requestId,
                this.manager.reportListener);
	}
}
