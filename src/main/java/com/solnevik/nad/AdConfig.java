/*
 * Wraps one ad placement's JSON config. Its "key" entry is split once, at construction, into a
 * channel and a key. Typed getters read the other entries and fall back to defaults when an entry
 * is absent, and a per-instance counter caps retries. Static fields hold shared splash timings,
 * and getCachedConfig reads a stored config string for a placement.
 */
package com.solnevik.nad;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 表示一个广告配置项
 */
public class AdConfig {

    /**
     * May be null, in which case each getter returns its default.
     */
    private JSONObject json = null;
    private String channel = "";
    private String key = "";
    private int counter = 0;
    /**
     * Splash timings: a rendered ad's display time (ms), the cached fallback's window (ms), its
     * skip flag and delay (s), and each splash source's request timeout (ms).
     */
    public static int splashShowDelay = 5000;
    public static long fhtTimeout = 3000;
    public static boolean fhkEnabled = true;
    public static int fhdLevel = 4;
    public static long splashDelay = 3000;

    public AdConfig(JSONObject json) {
        this.json = json;
        parseKey();
    }

    public static AdConfig fromJson(JSONObject jsonObject) {
        return jsonObject == null ? null : new AdConfig(jsonObject);
    }

    /**
     * Splits on runs of colons. "csj:123" gives channel "csj" and key "123", "a::b" gives "a" and
     * "b", and "abc:" gives channel "" and key "abc" because trailing empty parts are dropped. A
     * value with no colon becomes the key with an empty channel.
     */
    private void parseKey() {
        String key = getKey();
        if (TextUtils.isEmpty(key)) {
            this.channel = "";
            this.key = "";
        } else if (!key.contains(":")) {
            this.channel = "";
            this.key = key;
        } else {
            String[] strings = key.split("[:]+");
            if (strings == null || strings.length < 1) {
                this.channel = "";
                this.key = "";
            } else if (strings.length == 1) {
                this.channel = "";
                this.key = strings[0];
            } else if (strings.length == 2) {
                this.channel = strings[0];
                this.key = strings[1];
            }
        }

    }

    /**
     * A negative frc never retries and zero always retries. A positive n allows n retries: with
     * frc 2 the calls return true, true, false, until resetCounter sets the count back to zero.
     */
    public boolean shouldRetry() {
        //为-1 表示不需要重试
        if (getFrequency() < 0) {
            return false;
        }
        //0表示不限制
        if (getFrequency() == 0) {
            return true;
        }
        counter++;
        return counter <= getFrequency();
    }

    public int getFrequency() {
        return getInt("frc", 0);
    }

    public int getRit() {
        return getInt("rit", 15);
    }

    public boolean isST() {
        return getBoolean("st", false);
    }

    public boolean isSd() {
        return getBoolean("sd", false);
    }

    public boolean isAre() {
        return getBoolean("are", false);
    }

    public int getTsit() {
        return getInt("tsit", 12);
    }

    public int getTst() {
        return getInt("tst", 10);
    }

    /**
     * A value that optBoolean cannot convert also yields defValue.
     */
    protected boolean getBoolean(String key, boolean defValue) {
        if (json == null || !json.has(key))
            return defValue;
        return json.optBoolean(key, defValue);
    }

    protected int getInt(String key, int defValue) {
        if (json == null || !json.has(key))
            return defValue;
        return json.optInt(key, defValue);
    }

    protected String getKey() {
        return getString("key", null);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null when the config has no "im_bp" object.
     */
    public AdConfig getImBpConfig() {
        return fromJson(this.json.optJSONObject("im_bp"));
    }

    public String getSdk() {
        return getString("sdk", null);
    }
    /**
     * Returns the parsed key, not the channel, and maps "0" in any letter case to "1211".
     */
    public String getChannelOrDefault() {
        return "0".equalsIgnoreCase(this.key) ? "1211" : this.key;
    }

    public String getYlpos() {
        return getString("ylpos", "");
    }

    public boolean hasYlpos() {
        return !TextUtils.isEmpty(getYlpos());
    }

    public void resetCounter() {
        this.counter = 0;
    }

    /**
     * The config cached for a placement in the "ad_cfg_sp" preferences; null before the registry
     * has a context.
     */
    public static String getCachedConfig(String placement) {
        Context context = AdModuleRegistry.getContext();
        return context == null ? null : context.getSharedPreferences("ad_cfg_sp", Context.MODE_PRIVATE).getString(placement, null);
    }

    public String getString(String key, String defValue) {
        if (json == null || !json.has(key))
            return defValue;
        return json.optString(key, defValue);
    }
}
