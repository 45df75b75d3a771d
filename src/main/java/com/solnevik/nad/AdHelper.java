/*
 * Runs one card's request as a chain of attempts. start rewinds the card's AdSlot. requestNext
 * then walks the platforms in rule order, skips any platform without a loader or a two-part key,
 * and sends one request to the first usable platform. When that request fails and the card
 * retries, the failure calls requestNext again, which carries on from where the slot stopped, so
 * each platform is tried at most once per start.
 */
package com.solnevik.nad;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Runs one card's request: the platforms of its rules in turn, each with the appId and posId of
 * its keys, until one loads ads.
 */
public class AdHelper {
    private final AdModuleRegistry registry;
    private final Activity activity;
    private final String adKey;
    private final NativeAdParams params;
    private final NativeAdCallback callback;
    private final JSONObject config;

    public AdHelper(AdModuleRegistry registry, Activity activity, String adKey, NativeAdParams params, NativeAdCallback callback, JSONObject config) {
        this.registry = registry;
        this.activity = activity;
        this.adKey = adKey;
        this.params = params;
        this.callback = callback;
        this.config = config;
    }

    public void start() {
        // Both a missing AdRules and a missing slot end here: the callback gets the error and no
        // request is made.
        AdSlot slot = params.getRules() == null ? null : params.getRules().getSlot();
        if (slot == null) {
            callback.onError(new NativeAdException("No rules " + params.getName()));
            return;
        }
        // Rewinding lets a second start on the same params try every platform again from the first
        // one.
        slot.reset();
        requestNext(slot, null);
    }

    /**
     * Requests the next platform that has a module and a key pair; the error goes to the callback
     * when none is left, or when the card does not retry.
     */
    private void requestNext(final AdSlot slot, Exception last) {
        // Skipped platforms are handled by looping rather than by recursion. The loop leaves after
        // sending the first request, and later platforms are reached only from that request's
        // onError.
        while (!slot.isEnd()) {
            final String platform = slot.nextPlatform();
            // A missing keys object or platform entry passes null to splitPair, and any result
            // that does not have exactly two parts is skipped below.
            String[] ids = AdUtils.splitPair(params.getKeys() == null ? null : params.getKeys().getString(platform));
            AdLoader loader = AdModuleRegistry.findLoader(platform, params.isForce());
            if (loader == null || ids == null || ids.length != 2) {
                continue;
            }
            JSONObject extra = buildParams(loader, config, adKey);
            // isBidding is set after the config has been copied, so it overrides any isBidding
            // value the config holds.
            extra.put("isBidding", params.isBidding());
            loader.requestAd(activity, ids[0], ids[1], adKey, params.getLoadCount(), new AdLoadCallback(platform) {
                @Override
                public void onSuccess(String cat, List<NativeAdData> list) {
                    params.setAds(list);
                    // The ads are stored on params before the callback runs, so onAdLoaded can
                    // also read them from params.
                    params.markFinished();
                    callback.onAdLoaded(params, list);
                }

                @Override
                public void onError(String cat, int code, Exception e) {
                    if (params.isAutoRetry()) {
                        // The failure is passed on as last, so if no platform remains, the final
                        // "Not Found Platform" error carries it as its cause.
                        requestNext(slot, e);
                    } else {
                        // Without retry, the error message is the platform and code, for example
                        // "TOPON 3", with the loader's exception as its cause.
                        callback.onError(new NativeAdException(cat + " " + code, e));
                    }
                }

                @Override
                protected void onEvent(String source, String adId, String event) {
                    callback.onEvent(source, adId, event);
                }
            }, extra);
            // Returns right after a single request; the outcome arrives later through the callback
            // above.
            return;
        }
        // Reached once the slot runs out, and also on a first pass with no usable platform, in
        // which case last is null.
        callback.onError(new NativeAdException("Not Found Platform", last));
    }

    /**
     * Params of a request by ad key: see createParams.
     */
    public static JSONObject buildParams(AdLoader loader, JSONObject config, String adKey) {
        return createParams(loader, config, adKey);
    }

    /**
     * The config's entries plus "req_from" (tag, unless the config names where the request comes
     * from), as AdLoader reads them with "isBidding".
     */
    public static JSONObject createParams(AdLoader loader, JSONObject config, String tag) {
        JSONObject params = new JSONObject();
        if (config != null) {
            // The config's entries are copied into a new object, so the put calls here and in
            // requestNext leave the caller's config unchanged.
            params.putAll(config);
        }
        // An existing req_from wins: a config holding "req_from":"feed" keeps "feed", and
        // otherwise the tag is used, which is the ad key when called through buildParams.
        if (!params.containsKey("req_from")) {
            params.put("req_from", tag);
        }
        return params;
    }
}
