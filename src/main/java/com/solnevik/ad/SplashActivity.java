/*
 * Drives startup in stages. onCreate builds the layout, wires the privacy link and starts the
 * login helper. A successful login reaches loadSplashAd through SplashAdCallback; a failed one
 * finishes. The SplashAdManager then reports back through the listener methods, and a dismissal
 * starts LoadingActivity and finishes this screen. The resumed, privacyOpened and pendingDismiss
 * fields, set here and by PrivacyLinkListener, let a dismissal that arrives while the privacy page
 * is open be replayed from onResume.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gntc.io.interfac.Main;
import com.unity3d.player.R;
import com.solnevik.loading.LoadingActivity;
import com.solnevik.nad.AdInteractionListener;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.SplashAdManager;

import org.json.JSONObject;

import app.sdk.FcmCallback;
import app.sdk.FcmLoginHelper;

import java.lang.reflect.Field;

/**
 * Splash screen host. It receives splash ad callbacks and hands off to LoadingActivity, the Unity
 * player, when the ad flow ends.
 */
public class SplashActivity extends Activity implements AdInteractionListener {
    /**
     * Mirrors onResume and onPause; loadSplashAd copies it into the manager when creating it.
     */
    boolean resumed = false;
    boolean privacyOpened = false;
    /**
     * Set only when a dismissal arrives while the privacy page is showing; onResume checks it to
     * replay the dismissal.
     */
    private boolean pendingDismiss = false;
    private final static String TAG = "SplashActivity";
    SplashAdManager adManager;
    FrameLayout adContainer;
    /**
     * Static cache shared by all instances; -1 means not yet read.
     */
    public static int statusBarHeight = -1;
    public SplashActivity() {
    }



    // 通过反射读取系统状态栏高度，读取后缓存
    private int getStatusBarHeight() {

        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        Class<?> c = null;
        Object obj = null;
        int id = 0;
        try {
            // The field holds a resource id, which getDimensionPixelSize turns into pixels. Any
            // exception leaves the cache at -1, which is then returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            id = Integer.parseInt(field.get(obj).toString());
            statusBarHeight =getResources().getDimensionPixelSize(id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    private void startUnityPlayer() {
        Intent intent = new Intent(this, LoadingActivity.class);
        startActivity(intent);
        // Finishing after starting the next screen removes the splash from the back stack; the
        // overridden finish also cancels the countdown.
        finish();
    }


    private void setupFullScreen() {
        // requestFeature must run before setContentView or Android throws; onCreate keeps that
        // order.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 关键点1：允许绘制延伸到系统栏区域（包括状态栏）
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 关键点2：设置状态栏颜色为透明
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    final void loadSplashAd() {
        // adContainer must already be set; onCreate assigns it before the login result can call
        // this.
        adManager = new SplashAdManager(this, "NAD_SPLASH", adContainer, this);
        // The manager learns the current state here and only later changes through pause and
        // resume.
        adManager.setResumed(resumed);
        adManager.showSplash(this);
    }

    @Override
    public void finish() {
        if(adManager != null) {
            // Cancelling stops the countdown from acting on a finished activity, whichever path
            // calls finish.
            adManager.cancelCountdown();
        }
        super.finish();
    }

    @Override
    public void onAdLoaded(NativeAdData ad, JSONObject config) {

       // A null config or a missing key gives -1, which leaves the layout unchanged. Only styles 3
       // and 4 reveal top_space, sized to the status bar height.
       int style = config != null ? config.optInt("style", -1): -1;
       if (style == 3 || style == 4) {
           View topSpace = findViewById(R.id.top_space);
           ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
           layoutParams.height = getStatusBarHeight();
           topSpace.setLayoutParams(layoutParams);
           topSpace.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onAdFailed(String adId, int errorCode) {
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdDismissed() {
        if (adManager != null) {
            adManager.cancelCountdown();
        }
        // When the privacy page is open the handoff is deferred; onResume calls this method again.
        if (privacyOpened) {
            pendingDismiss = true;
            return;
        }
        startUnityPlayer();
    }

    @Override
    public void onAdError(int errorCode) {
        if(adManager != null) {
            // After an error the manager gets a 1000 ms countdown; what happens when it ends is
            // decided by SplashAdManager.
            adManager.startCountdown(1000L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the default back handling, which would finish the
        // activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if(this.adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the pendingDismiss check is needed; otherwise the replayed
        // onAdDismissed would defer again.
        privacyOpened = false;
        resumed = true;
        if(this.adManager != null) {
            adManager.resume();
        }
        if (pendingDismiss) {
            onAdDismissed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both init calls run before super.onCreate. The anti-addiction login then drives the
        // splash: success loads the splash ad, failure finishes.
        Main.init(this);
        // A class also named Main, in another package, initialized with the same activity.
        com.gnkp.io.interfac.Main.init(this);
        super.onCreate(savedInstanceState);
        setupFullScreen();
        setContentView(R.layout.splash_activity_layout);
        adContainer = findViewById(R.id.splash_container);
        findViewById(R.id.privacy_link).setOnClickListener(new PrivacyLinkListener(this));
        // Bridges the login outcome to loadSplashAd on success or finish on failure.
        final SplashAdListener listener = new SplashAdCallback(this);
        FcmLoginHelper.init(this, new FcmCallback() {
            @Override
            public void onSuccess() {
                listener.onAdPassed();
            }

            @Override
            public void onFailed() {
                listener.onAdClosed();
            }
        });
    }


}
