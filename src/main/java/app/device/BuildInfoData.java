package app.device;

import android.os.Build;

/**
 * Fields keep their "" and 0 defaults when a value is not read.
 */
public class BuildInfoData {
    private String release = "";
    private String incremental = "";
    private String codename = "";
    private String baseOs = "";
    private String securityPatch = "";
    private int previewSdkInt = 0;

    private int sdkInt = 0;

    public BuildInfoData() {

        codename = Build.VERSION.CODENAME;
        incremental = Build.VERSION.INCREMENTAL;
        release = Build.VERSION.RELEASE; // version string
        sdkInt = Build.VERSION.SDK_INT; // version number


        // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH exist only from API 23 (M); older devices
        // report "" and 0 for them.
        if (sdkInt >= Build.VERSION_CODES.M) {
            baseOs = Build.VERSION.BASE_OS; // The base OS build the product is based on
            previewSdkInt = Build.VERSION.PREVIEW_SDK_INT;
            securityPatch = Build.VERSION.SECURITY_PATCH; // security patch level
        }

    }

}
