/*
 * Parses the rules once into platform names and walks them with a cursor: reset rewinds it and
 * isEnd reports when it is used up. Null or empty rules give an empty list, so isEnd is true from
 * the start.
 */
package com.solnevik.nad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotation over a rules string such as "TOPONSN-100#JRTTTPSN-0#YLAD-0": the platforms in their
 * order, the number after '-' left aside.
 */
public class AdSlot {
    private final List<String> platforms = new ArrayList<>();
    private int position = 0;

    public AdSlot(String rules) {
        if (TextUtils.isEmpty(rules)) {
            return;
        }
        for (String item : rules.split("#")) {
            int dash = item.indexOf('-');
            // Cuts at the first '-' and trims, so "TOPONSN-100" gives "TOPONSN". An item without
            // '-' is kept whole, and empty items, such as the one between the '#' characters in
            // "A##B", are dropped.
            String platform = (dash >= 0 ? item.substring(0, dash) : item).trim();
            if (!platform.isEmpty()) {
                platforms.add(platform);
            }
        }
    }

    public void reset() {
        position = 0;
    }

    public boolean isEnd() {
        return position >= platforms.size();
    }

    /**
     * The next platform of the rotation, null once it has ended.
     */
    public String nextPlatform() {
        // The post-increment returns the current platform and moves past it, so each platform is
        // handed out once per rotation.
        return isEnd() ? null : platforms.get(position++);
    }
}
