/*
 * Keeps a card's raw rules string, which toString returns, and the AdSlot parsed from it once at
 * construction, so the rotation position is shared by every user of this object.
 */
package com.solnevik.nad;

/**
 * One card's rules: the platforms it rotates over.
 */
public class AdRules {
    private final String rules;
    private final AdSlot slot;

    public AdRules(String rules) {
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
