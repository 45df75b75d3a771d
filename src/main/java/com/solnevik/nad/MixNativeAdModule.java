package com.solnevik.nad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MixNativeAdModule extends AdLoader<Object> {

    public MixNativeAdModule(){
        super("");
    }

    // Delivers the first channel that returned ads, or a failure when none did
    protected void loadAds(List<f.g<AdResult>> list, final String tags, final int index, String key, final AdLoadCallback callback) {

        // Both predicates accept only results with a non-empty ad list. Null results stand for a
        // tag that failed, was unregistered or returned nothing.
        f.g<AdResult> observable = f.g.g(list).E(new f.s.p<AdResult, Boolean>() {
            @Override
            public Boolean call(AdResult adResult) {
                return   adResult!=null && adResult.ads!=null&& !adResult.ads.isEmpty();
            }
        }).k(new f.s.p<AdResult, Boolean>() {
            @Override
            public Boolean call(AdResult adResult) {
                return  adResult!=null && adResult.ads!=null&& !adResult.ads.isEmpty();
            }
        });

        final AdLoadCallback fCallback = callback;
        observable
                .a(new f.n<AdResult>() {
                    // Set once a result arrives, so the completion path reports failure only when
                    // no tag produced ads.
                    boolean done = false;

                    @Override
                    public void f() {
                        if (!done) {
                            fCallback.onAdFailed(tags, index, new RuntimeException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fCallback.onAdFailed(tags, index, new RuntimeException(e.getMessage()));
                    }

                    @Override
                    public void a(AdResult o) {
                        done = true;
                        fCallback.notifyAdLoaded(o.channelId, o.ads, null);
                    }
                });
    }


    @Override
    protected void loadAdInternal(Activity activity, String key, String channel, String json, final int index, final AdLoadCallback callback, JSONObject param) {

        if (callback == null)
            return;
        JSONObject jconf = null;
        try {
            jconf = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fails early when key or json is empty or json is not a JSON object. The failure is
        // reported under platform, not under key.
        if (jconf == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            callback.onAdFailed(platform, index, new AdException("参数有误 in loadAdImpl Method"));
            return;
        }
        // key is a '#'-separated list of tags, each looked up in jconf. For example, "a#b" starts
        // two child requests, one per tag.
        String tags[] = key.split("#");

        List<f.g<AdResult>> tasks = new ArrayList<>();
        for (final String item : tags) {
            f.g<AdResult> fetch = createAdObservable(activity, item, index, jconf, callback);
            tasks.add(fetch);

        }
        loadAds(tasks, key, index, channel, callback);
    }

    private f.g<AdResult> createAdObservable(final Activity activity, final String tag, final int index, final JSONObject jconf, final AdLoadCallback callback) {
       return f.g.a(new f.g.a_2<AdResult>() {
            @Override
            public void call(f.n<? super AdResult> subscriber) {
                // A tag's value in jconf must split into exactly two parts, which become the first
                // two requestAd arguments.
                String[] adInfo = AdUtils.splitPair(jconf.getString(tag));
                if (!TextUtils.isEmpty(tag) && adInfo != null && adInfo.length == 2) {


                    AdLoader instance = AdModuleRegistry.findModule(tag, false);
                    // An unregistered tag yields a null result and then completion, so it counts
                    // as "no ads" rather than as an error.
                    if (instance == null) {
                        subscriber.a(null);
                        subscriber.f();
                        return;
                    }
                    // A nested mix module receives the whole config JSON so it can resolve its own
                    // tags.
                    if(instance instanceof MixNativeAdModule){

                        instance.requestAd(activity, adInfo[0], adInfo[1], jconf.toJSONString(), index, new AdViewHandle(subscriber, tag).withDelegate(callback), null);
                    }else {
                        // Bidding requests also get the full config plus an isBidding flag.
                        // Otherwise the child gets only its tag and the AdHelper params.
                        if (isBidding()){
                            JSONObject objp= new JSONObject();
                            objp.put("isBidding",true);
                            instance.requestAd(activity, adInfo[0], adInfo[1], jconf.toJSONString(), index, new AdViewHandle(subscriber, tag).withDelegate(callback), objp);
                        }else {
                            instance.requestAd(activity, adInfo[0], adInfo[1], tag, index, new AdViewHandle(subscriber, tag).withDelegate(callback), AdHelper.createParams(instance, null, tag));
                        }
                    }

                } else {
                    AdLogger.log("加载广告失败 原因:配置的Key有错! tag:%s  key:%s", tag, tag);
                    subscriber.a(null);
                    subscriber.f();
                }
            }
        }).a(f.p.e.a_2.b());

    }


    /**
     * The outcome of one child request: the channel, its ads and the tag that asked for them.
     */
    protected class AdResult {
        public String channelId;
        public List<NativeAdData> ads;
        public String tag;

        public AdResult(String channel, List<NativeAdData> ads, String tag) {
            channelId = channel;
            this.ads = ads;
            this.tag = tag;
        }
    }

    /**
     * Subclasses return true to send child requests down the bidding path in createAdObservable.
     */
    protected boolean isBidding(){
        return false;
    }

    /**
     * Adapts a child module's callback into one result on the subscriber: the ads on success, null
     * on failure, and completion in both cases.
     */
    protected class AdViewHandle extends AdLoadCallback {
        f.n<? super AdResult> subscriber;
        public String tag;

        public AdViewHandle(f.n<? super AdResult> subscriber, String tag) {
            this.subscriber = subscriber;
            this.tag = tag;
        }

        @Override
        public void onAdLoaded(String channel, List<NativeAdData> list) {
            if (subscriber == null) {
                return;
            }
            subscriber.a(new AdResult(channel, list, tag));
            subscriber.f();
        }

        @Override
        public void onAdFailed(String channel, int index, Exception e) {
            if (subscriber == null) {
                return;
            }
            subscriber.a(null);
            subscriber.f();
        }

        /**
         * The error also goes to the delegate's own delegate before the default handling runs.
         */
        @Override
        protected void forwardError(String channel, String route, String msg) {
            if(delegate!=null){
                AdLoadCallback lCallBack=delegate.delegate;
                if(lCallBack!=null){
                    lCallBack.forwardError(channel,route,msg);
                }
            }
            super.forwardError(channel, route, msg);
        }
    }

    @Override
    public AdShowHandle showAdWithCallback(Activity activity, ViewGroup container, AdConfig item, AdModuleRegistry.AdDisplayConfig displayConfig, final String fKey) {
        return super.showAdWithCallback(activity, container, item, displayConfig, fKey);
    }

    /**
     * No-op, because this module builds no ad itself; ads come from child modules.
     */
    @Override
    protected void handleResult(Object object, int index, JSONObject param) {

    }

    @Override
    protected Object createAd(Activity activity, String channel, String key, final int index, String json, final AdLoadCallback callback) {
        return null;
    }
}
