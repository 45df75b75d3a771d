/*
 * Copies package name, shared user ID and version name out of a PackageInfo into private fields
 * set once; getPackageInfo2 passes it to i.a.
 */
package app.share.resolve;

import android.content.pm.PackageInfo;

public class PackageData {
    private String packageName;
    private String sharedUserId;
    private String versionName;

    public PackageData(PackageInfo packageInfo) {
        this.versionName = packageInfo.versionName;
        this.packageName = packageInfo.packageName;
        this.sharedUserId = packageInfo.sharedUserId;
    }
}
