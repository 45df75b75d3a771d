/*
 * Null-tolerant readers for fastjson objects that fall back to null or a default when the object
 * is null or the key is missing.
 */
package com.solnevik.nad;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {
    public static Object getJsonObject(JSONObject obj, String key) {
        Object value = null;
        if (obj != null && obj.containsKey(key)) {
            // A value that can't be read as an object is logged and yields null.
            try {
                value = obj.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            value = null;
        }
        return value;
    }

    /**
     * E.g. {"n":5} gives 5; a null json or no "n" gives defaultValue.
     */
    public static int getIntValue(JSONObject json, String key, int defaultValue){
        final Integer integerValue = json == null ? null : json.getInteger(key);
        return integerValue != null ? integerValue : defaultValue;
    }

    public static boolean getBooleanValue(JSONObject json, String key, boolean defaultValue){
        final Boolean booleanValue = json == null ? null : json.getBoolean(key);
        return booleanValue != null ? booleanValue : defaultValue;
    }
}
