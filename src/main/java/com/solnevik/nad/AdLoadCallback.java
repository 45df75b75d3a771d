/*
 * Base callback for one loader request. Every hook is empty or passes the call on, so subclasses
 * override only what they need. The three-argument onSuccess falls through to the two-argument one
 * and drops ext. reportEvent and forwardError both end in onEvent, which logs through AdLogger
 * with the tag.
 */
package com.solnevik.nad;

import org.json.JSONObject;

import java.util.List;

/**
 * Per-request callback of a loader. A callback can be chained to a next one (nextCallback), which
 * AdLoader's wrappers pass results, errors and events on to.
 */
public class AdLoadCallback {
    protected String tag;
    /**
     * Only stored here; chainTo and withTag return this, so a callback can be set up in one
     * expression.
     */
    protected AdLoadCallback nextCallback;

    public AdLoadCallback() {
    }

    public AdLoadCallback(String tag) {
        this.tag = tag;
    }

    public AdLoadCallback withTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sets the callback that results are passed on to, and returns this one.
     */
    public AdLoadCallback chainTo(AdLoadCallback next) {
        this.nextCallback = next;
        return this;
    }

    public void onStart(Object param) {
    }

    /**
     * Success with the load's extra config; the base hands it to onSuccess(cat, list).
     */
    public void onSuccess(String cat, List<NativeAdData> list, JSONObject ext) {
        onSuccess(cat, list);
    }

    public void onSuccess(String cat, List<NativeAdData> list) {
    }

    public void onError(String cat, int code, Exception e) {
    }

    /**
     * Request event ("REQ", "REQ.S", "REQ.F" ...) of a platform's ad id.
     */
    public void reportEvent(String platform, String adId, String event) {
        onEvent(platform, adId, event);
    }

    protected void onEvent(String platform, String adId, String event) {
        // With the no-argument constructor tag is null, and String.format then prints it as
        // "null".
        AdLogger.log("[%s] %s %s %s", tag, platform, adId, event);
    }

    /**
     * An error message of a channel and route, reported as this callback's event.
     */
    protected void forwardError(String channel, String route, String msg) {
        // Channel, route and message map onto the platform, adId and event of reportEvent, so an
        // override of onEvent also sees these errors.
        reportEvent(channel, route, msg);
    }
}
