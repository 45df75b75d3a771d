/*
 * Stores ad configs as JSON strings in SharedPreferences, one entry per ad key, and turns a stored
 * config into a list of NativeAdParams, one per card. init must run first: until prefs is set,
 * saveConfig drops its input and parseRules returns null. fetchConfig runs parseRules for all
 * cards on a background thread through a bolts Task.
 */
package com.solnevik.nad;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Ad configs by ad key. A config holds "cards" (N name, T type, LC load count, SI timeout in
 * seconds, F force, P priority), "keys" (platform to "appId:posId") and "rules" (card name to
 * "PLATFORM-n#PLATFORM-n"); each card becomes one NativeAdParams.
 */
public class AdConfigManager {
    /**
     * Loads per request on AdLoader's retry path; 0 or less means a single load.
     */
    public static int retryCount = 0;
    public static int unlimitedValue = 0;
    public static int defaultRetryWeight = 3;
    public static int maxCount = 10;
    private static SharedPreferences prefs;

    public static void init(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    /**
     * Stores the config of adKey.
     */
    public static void saveConfig(String adKey, String config) {
        if (prefs == null) {
            return;
        }
        // apply writes the entry to memory at once and to disk asynchronously, and any earlier
        // config under the same key is replaced.
        prefs.edit().putString(adKey, config).apply();
    }

    /**
     * Parses all cards of adKey's config in the background.
     */
    public static Task<List<NativeAdParams>> fetchConfig(final String adKey) {
        return Task.callInBackground(new Callable<List<NativeAdParams>>() {
            @Override
            public List<NativeAdParams> call() throws Exception {
                return parseRules(adKey, null);
            }
        });
    }

    /**
     * The params of adKey's cards, only the card named group when group is given. Null when adKey
     * has no config.
     */
    public static List<NativeAdParams> parseRules(String adKey, String group) {
        // Yields null both when init has not run and when the key is missing or maps to an empty
        // string.
        String text = prefs == null ? null : prefs.getString(adKey, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Absent "keys" or "rules" objects come back as null here; keys is passed on as null, and
        // rules is checked for null per card below.
        JSONObject config = JSON.parseObject(text);
        JSONArray cards = config.getJSONArray("cards");
        JSONObject keys = config.getJSONObject("keys");
        JSONObject rules = config.getJSONObject("rules");
        List<NativeAdParams> list = new ArrayList<>();
        // A config without "cards" gives an empty list rather than null, so a caller can tell a
        // stored config from a missing one.
        if (cards == null) {
            return list;
        }
        for (int i = 0; i < cards.size(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String name = card.getString("N");
            // Without a group every card is kept; with one, names are compared ignoring case, so
            // group "Banner" matches a card named "BANNER".
            if (!TextUtils.isEmpty(group) && !group.equalsIgnoreCase(name)) {
                continue;
            }
            // A card with no entry in rules gets AdRules(null), whose AdSlot has no platforms, so
            // a request for that card fails at once with "No rules" or "Not Found Platform".
            AdRules cardRules = new AdRules(rules == null ? null : rules.getString(name));
            // getIntValue reads a missing field as 0, so a card without "F" is not forced and a
            // card without "SI" gets a timeout of 0.
            list.add(new NativeAdParams(name, i, cardRules, card.getIntValue("T"), card.getIntValue("LC"), keys,
                    card.getIntValue("SI"), card.getIntValue("F") == 1, adKey, null, true, i, card.getIntValue("P")));
        }
        return list;
    }
}
