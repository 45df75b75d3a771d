/*
 * Wraps one ResolveInfo, keeping only its activity's package and item name.
 */
package app.share.resolve;

import android.content.pm.ResolveInfo;

public class ResolveEntry {
    private ActivityData activity;

    public ResolveEntry(ResolveInfo info) {
        this.activity = new ActivityData(info.activityInfo);

    }
}
