/*
 * Exposes device build information by passing a fresh BuildInfoData to i.a.
 */
package app.device;

import com.stansassets.core.utility.i;

public class SystemInfo {

    public static String getSystemInfoJson() {
        return i.a(new BuildInfoData());
    }
}
