/*
 * Converts a dp value to whole pixels by scaling it with the display density and rounding half up.
 */
package com.solnevik.util;

import android.content.Context;

/**
 * Converts between dp and pixels on the context's display.
 */
public class DimenUtils {
    /**
     * dp in pixels, rounded: 15dp at density 3 gives 45.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
