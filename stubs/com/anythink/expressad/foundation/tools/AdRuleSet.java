// Stand-in for the TopOn SDK's debug logger (an ad service): writes to logcat.
package com.anythink.expressad.foundation.tools;

import android.util.Log;

public class AdRuleSet {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
