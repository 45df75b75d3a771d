/*
 * Callback through which a placement's ad is loaded with the chosen platform, its appId and posId,
 * and the config.
 */
package com.solnevik.nad.template;

import com.alibaba.fastjson.JSONObject;

/**
 * The caller that loads a placement's ad with the platform it picked.
 */
public interface TemplateContext {
    void loadWithPlatform(String platform, String appId, String posId, TemplatePlacement placement, JSONObject configJson, boolean visible, boolean forceLoad);
}
