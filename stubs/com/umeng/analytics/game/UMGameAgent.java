// Stand-in for Umeng analytics' game agent (an analytics service): logs its start, no network.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void init(Context context) {
        Log.i("UMGameAgent", "init");
    }
}
