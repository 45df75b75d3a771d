// Stand-in for the Unity plugin core's Base64 helper (com.stansassets.core.utility, not served).
package com.stansassets.core.utility;

import android.util.Base64;

public class a_2 {
    public static String c(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
