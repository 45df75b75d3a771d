/*
 * Keeps only an ActivityInfo's package and item name, through ComponentData.
 */
package app.share.resolve;

import android.content.pm.ActivityInfo;

public class ActivityData extends ComponentData {
    public ActivityData(ActivityInfo activityInfo) {
        super(activityInfo);

    }
}
