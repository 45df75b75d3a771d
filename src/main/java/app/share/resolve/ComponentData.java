/*
 * Passes a ComponentInfo up to PackageItemData, adding no fields.
 */
package app.share.resolve;

import android.content.pm.ComponentInfo;

public class ComponentData extends PackageItemData {
    public ComponentData(ComponentInfo componentInfo) {
        super(componentInfo);
    }
}
