/*
 * Checks PopAdHelper's pop-ad request by reading what it stores in the "cfg_nativeadcfg"
 * preferences under "POP_AD". Both tests first set consent and initialize the ad manager. The game
 * activity is an instance field, so each test builds a new one.
 */
package com.solnevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnevik.loading.LoadingActivity;
import com.solnevik.nad.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.sdk.SdkInitHelper;

@RunWith(RobolectricTestRunner.class)
public class PopAdHelperTest {

    private final LoadingActivity game = Robolectric.buildActivity(LoadingActivity.class).setup().get();

    private String requestedConfig() {
        // null means nothing was stored, which the tests take to mean that no request was made.
        return game.getSharedPreferences("cfg_nativeadcfg", 0).getString("POP_AD", null);
    }

    @Test
    public void popAdIsRequestedWithItsConfigAtOnceAndTenSecondsLater() {
        SdkInitHelper.setAgreePrivacy(true);
        SdkInitHelper.initAdManager();
        PopAdHelper.requestPopAd(game);
        // The immediate request makes C1 the first parsed rule for POP_AD.
        assertEquals("C1", AdConfigManager.parseRules("POP_AD", null).get(0).getName());

        // Clearing the store first means anything found afterwards comes from the delayed request
        // alone.
        game.getSharedPreferences("cfg_nativeadcfg", 0).edit().clear().commit();
        PopAdHelper.delayPopAd(game);
        // 9999 ms is one short of the delay, so nothing is stored yet; the next 1 ms reaches 10000
        // and the request runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(requestedConfig());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("TOPONSN-100#JRTTTPSNF-0#JRTTTPSN-0#YLAD-0#BAIDU-0#GDTSN-0#ORION-0#JRTT-0#YLAD-0",
                com.alibaba.fastjson.JSON.parseObject(requestedConfig()).getJSONObject("rules").getString("C1"));
    }

    @Test
    public void finishingActivityGetsNoPopAd() {
        SdkInitHelper.setAgreePrivacy(true);
        SdkInitHelper.initAdManager();
        // Once the activity is finishing, requestPopAd is expected to store nothing.
        game.finish();
        PopAdHelper.requestPopAd(game);
        assertNull(requestedConfig());
    }
}
