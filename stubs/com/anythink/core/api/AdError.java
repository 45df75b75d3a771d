// Stand-in for the TopOn SDK's load error (an ad service): its description.
package com.anythink.core.api;

/**
 * Carries only a description here.
 */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
