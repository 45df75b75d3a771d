/*
 * Base callback for a request driven by a config. Subclasses must handle onAdLoaded and onError,
 * while onStart and onSuccess do nothing by default and onEvent logs through AdLogger. name is
 * fixed at construction; scene is optional and set with the chainable setScene.
 */
package com.solnevik.nad;

import java.util.List;

/**
 * Callback of a config-driven request (AdModuleRegistry.requestByName and the like): the parsed
 * params, each card's loaded ads, request events and errors.
 */
public abstract class NativeAdCallback {
    protected String name;
    protected String scene;

    public NativeAdCallback(String name) {
        this.name = name;
    }

    public NativeAdCallback setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public void onStart(Object param) {
    }

    /**
     * All params parsed from the config, before their requests start.
     */
    public void onSuccess(List<NativeAdParams> list) {
    }

    public abstract void onAdLoaded(NativeAdParams params, List<NativeAdData> list);

    public void onEvent(String source, String traceId, String event) {
        // scene stays null until setScene is called, and it is then logged as "null".
        AdLogger.log("[%s:%s] %s %s %s", name, scene, source, traceId, event);
    }

    public abstract void onError(NativeAdException e);
}
