/*
 * Holds one feed-ad slot and drives its requests. load(key) reads the "flow_add_new" rules into
 * params, rules and a platform-to-id map, then walks the slot to the first platform whose module
 * is registered. request(context) splits that platform's entry into appId and posId and hands the
 * load to the context. If the platform's module is not loaded, refresh steps to the next platform
 * and requests again. A delivered ad reaches the view through setModel. release drops the model
 * and callback once the model allows closing, and removes this placement from the JSON map given
 * to bind.
 */
package com.solnevik.nad.template;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.nad.AdRules;
import com.solnevik.nad.AdConfigManager;
import com.solnevik.nad.AdLogger;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.AdSlot;
import com.solnevik.nad.AdUtils;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.NativeAdParams;

import java.util.List;
import java.util.Random;

public class TemplatePlacement {
    public static Random random = new Random();
    private JSONObject configJson;//广告平台与广告位id的映射配置
    private TemplateContext context;
    private TemplateView callback = null;// 设置广告请求结果通知的接口。必须在request包含函数之前调用,否则将收不到任何回调。
    public int index;// 广告显示的位置
    private NativeAdParams params;
    public boolean ready = false;
    /**
     * Starts true and is passed to the context on every load.
     */
    private boolean visible = true;
    private NativeAdData model;
    String appId;
    String posId;
    public String platform;
    private String key;
    private AdRules rules;//广告位相关配置
    public boolean forceLoad;//是否force load
    private JSONObject parentJson;// 附属于哪一个map
    private String parentKey;// 附属于map的哪一个key

    public void setCallback(TemplateView callback) {
        this.callback = callback;
    }

    public View getView() {
        // Null until setCallback has run.
        return callback != null ? callback.getView() : null;
    }

    public int getType() {
        // Gives 0 before load has found usable params.
        return params == null ? 0 : params.getType();
    }

    public TemplateView getCallback() {
        return callback;
    }

    /**
     * True while no params have been loaded. After load, this defers to params.isNormal().
     */
    public boolean isAvailable() {
        return params == null || params.isNormal();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a TemplatePlacement.
        if (o != null && TemplatePlacement.class == o.getClass()) {
            TemplatePlacement that = (TemplatePlacement) o;
            if (this.index != that.index) {
                return false;
            } else if (this.ready != that.ready) {
                return false;
            } else if (this.key != null ? !this.key.equals(that.key) : that.key != null) {
                return false;
            } else if (this.platform != null ? !this.platform.equals(that.platform) : that.platform != null) {
                return false;
            } else if (this.appId != null ? !this.appId.equals(that.appId) : that.appId != null) {
                return false;
            } else if (this.posId != null ? !this.posId.equals(that.posId) : that.posId != null) {
                return false;
            } else {
                // platform, appId, posId and callback all change during load, request and refresh.
                // Equality and hash follow them, so an instance kept in a hashed collection should
                // not be changed while it is there.
                return this.callback != null ? this.callback.equals(that.callback) : that.callback == null;
            }
        } else {
            return false;
        }
    }

    /**
     * 切换到下一个平台重新请求，并通知当前请求失败
     */
    public void refresh() {
        if (rules != null && rules.getSlot() != null) {
            // An exhausted slot returns here without calling onError.
            if (rules.getSlot().isEnd()) {
                return;
            }
            String nextPlatform = rules.getSlot().nextPlatform();
            // Reached from request, platform is non-empty. If the next platform is the current one
            // (case ignored), nothing is requested, but onError still fires.
            if (!platform.equalsIgnoreCase(nextPlatform)) {
                platform = nextPlatform;
                if (context != null) {
                    // request can call refresh again when this platform is not loaded either, so
                    // the calls walk down the slot. Each pass ends with one onError. With slot A,
                    // B, C where only C is loaded, a request on A moves to B, then to C, loads C,
                    // and onError fires twice.
                    request(context);
                }
            }
        }
        if (callback != null) {
            callback.onError(0, null);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal placements hash alike.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + index;
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (posId != null ? posId.hashCode() : 0);
        result = 31 * result + (callback != null ? callback.hashCode() : 0);
        result = 31 * result + (ready ? 1 : 0);
        return result;
    }

    /**
     * 解析配置并选出第一个可用的平台
     */
    public void load(String key) {
        List<NativeAdParams> adParams = AdConfigManager.parseRules("flow_add_new", key);
        if (adParams != null && !adParams.isEmpty()) {
            NativeAdParams first = adParams.get(0);
            // Only the first parsed entry is used, and only if it has both rules and keys.
            // Otherwise all fields stay as they were.
            if (first != null && first.getRules() != null && first.getKeys() != null) {
                params = first;
                rules = params.getRules();
                configJson = params.getKeys();
                if (rules != null) {
                    AdSlot slot = rules.getSlot();
                    if (slot != null) {
                        // The reset makes the walk start at the slot's first platform.
                        slot.reset();
                        while (true) {
                            if (slot.isEnd()) {
                                // If no platform is loaded, platform keeps the last one tried.
                                // request then goes to refresh, which returns at the slot end.
                                return;
                            }
                            this.platform = slot.nextPlatform();
                            if (AdModuleRegistry.isPlatformLoaded(this.platform)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public TemplatePlacement setKey(String key) {
        this.key = key;
        return this;
    }

    public TemplatePlacement setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
        return this;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 释放
     */
    public void release() {
        // Nothing is released while the model refuses to close. TopOnAdModel.canClose also
        // destroys its SDK ad when asked.
        if (model != null && model.canClose()) {
            callback = null;
            model = null;
            if (parentJson != null) {
                // Removes the entry that bind put into the parent map.
                parentJson.remove(parentKey);
            }
        }
    }

    /**
     * 请求广告，如果指定的广告方不受支持则切换到下一个平台
     */
    public void request(TemplateContext context) {
        // Stored first so that refresh can request again with the same context.
        this.context = context;//赋值context后请求广告
        if (model != null) {//有素材广告的情况下直接回调
            // A model that is already held is bound again to the callback, and no new load is
            // made.
            setModel(model);
            return;
        }
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(platform) || configJson == null) {
            return;
        }
        // Each platform's value in the map must split into exactly two parts, the first read as
        // appId and the second as posId. Any other result stops the request silently.
        String value = configJson.getString(platform);
        String[] p = AdUtils.splitPair(value);
        if (TextUtils.isEmpty(platform) || p == null || p.length != 2) {
            return;
        }
        appId = p[0];
        posId = p[1];
        if (AdModuleRegistry.isPlatformLoaded(platform)) {
            context.loadWithPlatform(platform, appId, posId, this, configJson, visible, forceLoad);
            AdLogger.log("信息流三方广告TemplatePlacement request platform=%s, appId=%s, posId=%s ", platform, appId, posId);
        } else {
            // The platform's module is not loaded, so this moves on to the next platform in the
            // slot.
            refresh();
        }
    }

    public void setModel(NativeAdData model) {
        // Stored before binding, so a later request binds this same model again.
        this.model = model;
        if (callback != null) {
            callback.bindAd(model);
        }
    }

    // 附着到json对象上的父地址
    public void bind(JSONObject parent, String key) {
        // The parent map holds this placement under key, and release removes it.
        parent.put(key, this);
        parentKey = key;
        parentJson = parent;
    }
}
