// Stand-in for the TopOn SDK's reward unit setting (an ad service); no setting is read here.
package com.anythink.expressad.videocommon.setting;

public class RewardUnitSetting {
}
