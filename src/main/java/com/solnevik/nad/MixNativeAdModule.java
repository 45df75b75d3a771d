/*
 * Loads native ads from several configured sources and reports the first one that yields any.
 * loadAdInternal parses the JSON config and splits the key on "#" into tags. Each tag becomes a
 * lazy observable that finds the tag's loader and requests ads through a SubscriberCallback, which
 * turns success into an AdResult and failure into a null item. loadAds concatenates these
 * observables so the sources run one after another; subclasses override loadAds and isBidding to
 * combine results differently.
 */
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
    protected void loadAds(List<rx.Observable<AdResult>> list, final String tags, final int index, String key, final AdLoadCallback callback) {

        rx.Observable<AdResult> observable = rx.Observable.concat(list).filter(new rx.functions.Func1<AdResult, Boolean>() {
            @Override
            public Boolean call(AdResult adResult) {
                return   adResult!=null && adResult.ads!=null&& !adResult.ads.isEmpty();
            }
        }).takeFirst(new rx.functions.Func1<AdResult, Boolean>() {
            @Override
            public Boolean call(AdResult adResult) {
                return  adResult!=null && adResult.ads!=null&& !adResult.ads.isEmpty();
            }
        });

        observable
                .subscribe(new rx.Subscriber<AdResult>() {
                    // Set by onNext, so the completion that follows a delivered result does not
                    // also report an error.
                    boolean done = false;

                    @Override
                    public void onCompleted() {
                        if (!done) {
                            callback.onError(tags, index, new RuntimeException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(tags, index, new RuntimeException(e.getMessage()));
                    }

                    @Override
                    public void onNext(AdResult o) {
                        done = true;
                        callback.onSuccess(o.channelId, o.ads, null);
                    }
                });
    }


    @Override
    protected void loadAdInternal(Activity activity, String key, String channel, String json, final int index, final AdLoadCallback callback, JSONObject param) {

        // Without a callback no result could be delivered, so nothing is requested.
        if (callback == null)
            return;
        JSONObject jconf = null;
        try {
            jconf = JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A parse failure is only printed. A null config, an empty key or empty JSON each end in a
        // single error reported under this module's platform.
        if (jconf == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            callback.onError(platform, index, new NativeAdException("参数有误 in loadAdImpl Method"));
            return;
        }
        // Each "#"-separated part is a source tag, and its entry is read from jconf by that tag.
        String tags[] = key.split("#");

        List<rx.Observable<AdResult>> tasks = new ArrayList<>();
        for (final String item : tags) {
            tasks.add(createAdObservable(activity, item, index, jconf, callback));

        }
        // The fourth argument is the channel, which loadAds receives under the name key;
        // MixPriceNativeAdModule reads prices from it.
        loadAds(tasks, key, index, channel, callback);
    }

    /**
     * Nothing runs until loadAds subscribes. The early exits, and SubscriberCallback on success or
     * failure, each emit one item (an AdResult or null) and then complete; results are observed on
     * the main thread.
     */
    private rx.Observable<AdResult> createAdObservable(final Activity activity, final String tag, final int index, final JSONObject jconf, final AdLoadCallback callback) {
       return rx.Observable.create(new rx.Observable.OnSubscribe<AdResult>() {
            @Override
            public void call(rx.Subscriber<? super AdResult> subscriber) {
                // The tag's config value must split into exactly two parts, which become
                // requestAd's second and third arguments.
                String[] adInfo = AdUtils.splitPair(jconf.getString(tag));
                if (!TextUtils.isEmpty(tag) && adInfo != null && adInfo.length == 2) {


                    AdLoader instance = AdModuleRegistry.findLoader(tag, false);
                    if (instance == null) {
                        // A null item lets concat move on to the next tag instead of failing the
                        // whole load.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    }
                    // A nested mixing module gets the full config JSON, since its own
                    // loadAdInternal resolves its tags from it.
                    if(instance instanceof MixNativeAdModule){

                        instance.requestAd(activity, adInfo[0], adInfo[1], jconf.toJSONString(), index, new SubscriberCallback(subscriber, tag).chainTo(callback), null);
                    }else {
                        // In bidding mode a loader gets the full config and an isBidding flag.
                        // Otherwise it gets the tag in place of JSON, plus params built by
                        // AdHelper.createParams.
                        if (isBidding()){
                            JSONObject bidParams= new JSONObject();
                            bidParams.put("isBidding",true);
                            instance.requestAd(activity, adInfo[0], adInfo[1], jconf.toJSONString(), index, new SubscriberCallback(subscriber, tag).chainTo(callback), bidParams);
                        }else {
                            instance.requestAd(activity, adInfo[0], adInfo[1], tag, index, new SubscriberCallback(subscriber, tag).chainTo(callback), AdHelper.createParams(instance, null, tag));
                        }
                    }

                } else {
                    AdLogger.log("加载广告失败 原因:配置的Key有错! tag:%s  key:%s", tag, tag);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

    }


    /**
     * One source's answer: the channel its loader reported, its ads and the tag that produced it.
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

    protected boolean isBidding(){
        return false;
    }

    /**
     * Bridges one loader's callbacks to the Rx subscriber for a single tag.
     */
    protected class SubscriberCallback extends AdLoadCallback {
        rx.Subscriber<? super AdResult> subscriber;
        public String tag;

        public SubscriberCallback(rx.Subscriber<? super AdResult> subscriber, String tag) {
            this.subscriber = subscriber;
            this.tag = tag;
        }

        @Override
        public void onSuccess(String channel, List<NativeAdData> list) {
            if (subscriber == null) {
                return;
            }
            subscriber.onNext(new AdResult(channel, list, tag));
            subscriber.onCompleted();
        }

        @Override
        public void onError(String channel, int index, Exception e) {
            if (subscriber == null) {
                return;
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        }

        /**
         * The error also goes to the next callback's own next one before the default handling runs.
         */
        @Override
        protected void forwardError(String channel, String route, String msg) {
            if(nextCallback!=null){
                AdLoadCallback lCallBack=nextCallback.nextCallback;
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

    @Override
    protected void startLoad(Object object, int index, JSONObject param) {

    }

    @Override
    protected Object createAd(Activity activity, String channel, String key, final int index, String json, final AdLoadCallback callback) {
        return null;
    }
}
