/*
 * Collects one ResolveEntry per ResolveInfo added, in order, for queryActivities to pass to i.a.
 */
package app.share.resolve;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public class ResolveInfoList {
    private ArrayList<ResolveEntry> entries = new ArrayList<>();

    public void addEntry(ResolveInfo info) {
        entries.add(new ResolveEntry(info));
    }

}
