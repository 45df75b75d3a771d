package com.solnevik.nad;

/**
 * One card's rules: the platforms it rotates over.
 */
public class AdConfig2 {
    private final String rules;
    private final AdSlot slot;

    public AdConfig2(String rules) {
        this.rules = rules;
        this.slot = new AdSlot(rules);
    }

    public AdSlot getSlot() {
        return slot;
    }

    @Override
    public String toString() {
        return rules;
    }
}
