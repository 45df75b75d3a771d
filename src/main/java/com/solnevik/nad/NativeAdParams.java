/*
 * Holds one ad source's request settings (keys, rules, load count, timeout, type) plus the ads it
 * loaded and a finished flag. Identity is index plus name, so two instances with those equal match
 * in sets and maps whatever their other fields. The type number classes it as splash, bidding or
 * normal.
 */
package com.solnevik.nad;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class NativeAdParams {
    private final AdRules rules;
    private final JSONObject keys;
    private final String name;
    private final int index;
    private final int loadCount;
    private final int type;

    /**
     * Set by setAds; null until then.
     */
    private List<NativeAdData> ads;
    private int timeoutMs = 3000;
    private boolean force = false;
    /**
     * Only changes from false to true, through markFinished.
     */
    private boolean finished = false;
    private boolean autoRetry = true;
    public int priority;
    public String posId;
    public String extra;
    public int sortOrder;

    public int getIndex() {
        return index;
    }

    /**
     * index plus offset, e.g. index 2 and offset 3 give 5.
     */
    public int offset(int offset){
        return index + offset;
    }

    public NativeAdParams(String name, int index, AdRules rules,
                          int type, int loadCount, JSONObject keys,
                          int timeoutMs, boolean force, String posId,String extra, boolean autoRetry, int sortOrder, int priority) {
        this.index = index;
        this.rules = rules;
        this.type = type;
        this.loadCount = loadCount;
        this.keys = keys;
        this.name = name;
        // timeoutMs arrives in seconds: 2 gives 3000 (the floor), 5 gives 5000; more than about
        // 2147483 seconds overflows to a negative product, which also gives 3000.
        this.timeoutMs = Math.max(3000,timeoutMs * 1000);
        this.force = force;
        this.posId = posId;
        this.extra = extra;
        this.autoRetry = autoRetry;
        this.sortOrder = sortOrder;
        this.priority = priority;
    }

    public void setAds(List<NativeAdData> ads) {
        this.ads = ads;
    }


    public List<NativeAdData> getAds() {
        return ads;
    }

    public boolean isSplash(){
        // 101 is splash, 100 bidding and below 100 normal; 102 and above match none of the three.
        return type == 101;
    }

    public boolean isBidding(){
        return type == 100;
    }

    public boolean isNormal(){
        return type < 100;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Matches hashCode: only index and name count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NativeAdParams)) return false;

        NativeAdParams adParams = (NativeAdParams) o;

        if (index != adParams.index) return false;
        return name != null ? name.equals(adParams.name) : adParams.name == null;

    }

    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public JSONObject getKeys() {
        return keys;
    }

    public AdRules getRules() {
        return rules;
    }

    public int getType() {
        return type;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public String getName() {
        return name;
    }

    /**
     * A card that loads no ads is left out of the requests.
     */
    public boolean isDisabled() {
        return loadCount <= 0;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void markFinished() {
        this.finished = true;
    }

    @Override
    public String toString() {
        // Prints timeoutMs under the label speed and ads under data.
        return "NativeAdParams{" +
                "index=" + index +
                ", rules=" + rules +
                ", type=" + type +
                ", loadCount=" + loadCount +
                ", keys=" + keys +
                ", name='" + name + '\'' +
                ", data=" + ads +
                ", speed=" + timeoutMs +
                ", isForce=" + force +
                '}';
    }

}
