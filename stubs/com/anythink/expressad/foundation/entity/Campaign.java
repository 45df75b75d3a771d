// Stand-in for the TopOn SDK's campaign (an ad service): only its reward template.
package com.anythink.expressad.foundation.entity;

/**
 * Only the reward template url here, no other campaign data.
 */
public class Campaign {
    private final RewardTemplate rewardTemplate;

    public Campaign(String templateUrl) {
        this.rewardTemplate = new RewardTemplate(templateUrl);
    }

    public RewardTemplate getRewardTemplate() {
        return rewardTemplate;
    }

    /** The template page a reward video plays in. */
    public static class RewardTemplate {
        private final String url;

        public RewardTemplate(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
