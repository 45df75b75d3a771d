/*
 * Answers package queries against the PackageManager of an activity reached through i.a with
 * ActivityBridge from a string reference. Each method turns its string references into objects,
 * asks the PackageManager, and returns either the string i.a gives for the result or the int d_2.a
 * gives for an Intent.
 */
package app.share.resolve;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.bridge.activity.ActivityBridge;
import app.share.IntentBuilder;

import com.stansassets.core.utility.d_2;
import com.stansassets.core.utility.i;

public class PackageUtils {

    /**
     * Returns null when the package is not found; flags are passed to getPackageInfo unchanged.
     */
    public static String getPackageInfo2(String activityRef, String packageName, int flags) {
        try {
            PackageManager manager = i.a(activityRef, ActivityBridge.class).getActivity().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(packageName, flags);
            return i.a(new PackageData(packageInfo));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The query uses IntentBuilder.build(), so a builder with showChooser set queries with the
     * chooser intent, not the inner one.
     */
    public static String queryActivities(String activityRef, String intentRef, int flags) {
        IntentBuilder intentBuilder = i.a(intentRef, IntentBuilder.class);
        ActivityBridge activityBridge = i.a(activityRef, ActivityBridge.class);
        ResolveInfoList list = new ResolveInfoList();
        for(ResolveInfo info: activityBridge.getActivity().getPackageManager().queryIntentActivities(intentBuilder.build(), flags)) {
            list.addEntry(info);
        }

        return i.a(list);
    }

    public static int getLaunchIntentId(String activityRef, String packageName) {
        Intent intent = i.a(activityRef, ActivityBridge.class).getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        // 0 means no launch intent, the same value IntentBuilder treats as no intentRef.
        if (intent == null) return 0;
        return d_2.a(intent);
    }
}
