/*
 * Stores a PackageItemInfo's name and package name in private fields set once at construction.
 */
package app.share.resolve;

import android.content.pm.PackageItemInfo;

public class PackageItemData {
    private String packageName;
    private String itemName;

    public PackageItemData(PackageItemInfo itemInfo) {
        this.itemName = itemInfo.name;
        this.packageName = itemInfo.packageName;
    }
}
