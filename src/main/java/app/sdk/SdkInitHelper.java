/*
 * Keeps the Application, the channel and the privacy-consent flag in static fields that the other
 * methods read. init must run first, because getPrefs, initUmeng and initAdManager all use the
 * stored Application. The consent flag is stored in the "init_helper" preferences. initAdManager
 * and the full analytics setup run only when the flag is true, so callers invoke them again after
 * setAgreePrivacy(true).
 */
package app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.AdViewCallback;
import com.solnevik.nad.NativeAdData;

public class SdkInitHelper {

    private static Application application;
    public static String channel;
    public static boolean agreedPrivacy;
    SharedPreferences prefs;

    public static void init(Application application, String channel) {
        SdkInitHelper.application = application;
        // Gives EventReporter the same Application, so events can be sent after this call.
        EventReporter.setApplication(application);
        // Must come after the Application is stored on the line above, since getPrefs reads it.
        SdkInitHelper.agreedPrivacy = getPrefs().getBoolean("agree_privacy", false);//是否同意了隐私政策
        SdkInitHelper.channel = channel;
    }

    public static void initAdManager() {
        // Without consent nothing is registered and nothing is retried, so this call must be
        // repeated after consent is given.
        if (!canInit("initAdManager")) {
            return;
        }

        AdModuleRegistry.init(application, new AdViewCallback() {

            @Override
            public int getViewType() {
                return 0;
            }

            @Override
            public void bindAdView(NativeAdData nativeAdData, View view) {
            }

            @Override
            public void reportEvent(String key, String pos, String[] extras) {

            }

            @Override
            public String getChannelId() {
                return "youloftgame";
            }

            @Override
            public void reportClickData(Object clickData) {
            }
        }, "");
    }

    //统计
    public static void initUmeng() {
        // preInit runs even without consent; the full init below is skipped until the flag is
        // true.
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", channel);

        if (!canInit("initUm")) {
            return;
        }
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMGameAgent.init(application);
    }

    public static void setAgreePrivacy(boolean agreed) {
        // apply() writes asynchronously, but the in-memory flag is set right after, so canInit
        // sees the new value at once.
        getPrefs().edit().putBoolean("agree_privacy", agreed).apply();
        SdkInitHelper.agreedPrivacy = agreed;
    }

    private static SharedPreferences getPrefs() {
        return application.getSharedPreferences("init_helper", Context.MODE_PRIVATE);
    }

    private static boolean canInit(String method) {
        System.out.println("check can init method: " + method + " " + (agreedPrivacy ? "can init " : "cannot init"));
        // Consent is the only condition checked; the method name is used only in the printed line.
        return agreedPrivacy;
    }

}
