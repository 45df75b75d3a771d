/*
 * Wraps a TopOn (AnyThink SDK) interstitial. loadInterstitial installs a listener that passes each
 * SDK event on to the caller's listener and feeds clicks, shows and closes into the base
 * reporting. It then reports loaded at once if an ad is ready, or starts a load sized to the
 * screen width. The ad is shown when an activity is attached. Closing starts a reload and clears
 * reported, so the next show reports exposure again.
 */
package com.solnevik.nad.topon;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.solnevik.nad.NativeAdData;

import java.util.HashMap;
import java.util.Map;

public class TopOnScreenModel extends NativeAdData<ATInterstitial> {

    public TopOnScreenModel(String posId, ATInterstitial ad) {
        super("TOPONSN", true, posId, ad);
    }

    @Override
    public boolean isReady() {
        return data.isAdReady();
    }

    @Override
    public boolean isPrefetched() {
        return false;
    }

    @Override
    public boolean canClose() {
        return super.canClose();
    }

    /**
     * 插屏
     */
    public void loadInterstitial(final Activity activity, String unitId, final ATInterstitialListener listener) {
        // Each call replaces the SDK listener, so only the latest caller's listener gets events.
        data.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                listener.onInterstitialAdLoadFail(adError);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                // The caller hears of the event before the click is reported.
                listener.onInterstitialAdClicked(atAdInfo);
                reportClick(null);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                listener.onInterstitialAdShow(atAdInfo);
                reportExposure(null);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                //展示成功后，需要重新加载
                data.load();
                // The reloaded ad reports its own exposure.
                reported = false;
                // By this point a reload has started and reported is cleared, so the caller's
                // close handler sees a model already fetching its next ad.
                listener.onInterstitialAdClose(atAdInfo);
                notifyEvent(EVENT_CLOSE_CODE);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        //加载广告
        if (data.isAdReady()) {
            //当前广告已经就绪，直接回调
            listener.onInterstitialAdLoaded();
        } else {
            //未加载，直接拉取广告，准备就绪时，会返回onInterstitialAdLoaded加载成功回调
            Map<String, Object> serverExtra = new HashMap<>();
            // Screen width less 40dp. With widthPixels 1080 and density 3 this gives 1080 - 120 =
            // 960. Any failure, such as a null activity, falls back to 280.
            int width;
            try {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                width = (int) (dm.widthPixels - 40 * dm.density);
            } catch (Throwable e) {
                width = 280;
            }
            // Passed to the SDK as a local extra under "key_width" before the load starts.
            serverExtra.put("key_width", width);//插屏广告的宽度
            data.setLocalExtra(serverExtra);
            data.load();
        }
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // Shows on the attached activity without checking isAdReady first.
        data.show(activity);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    protected String getRawTitle() {
        return null;
    }

    @Override
    public int getCreativeType() {
        return -2;
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
