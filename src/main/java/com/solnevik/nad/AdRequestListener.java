/*
 * Single callback for requestAdSimple: whether it succeeded, whether the result was cached, and
 * the ext passed in.
 */
package com.solnevik.nad;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of AdLoader.requestAdSimple, with the ext handed in.
 */
public interface AdRequestListener {
    void onResult(boolean success, boolean cached, JSONObject ext);
}
