// Stand-in for the Unity plugin core's Parcelable lookup (com.stansassets.core.utility, not served).
package com.stansassets.core.utility;

import android.os.Parcelable;

public class e_2 {
    /** The Parcelable kept in d_2 under the id given as text. */
    public static Parcelable a(String id) {
        return (Parcelable) d_2.b(Integer.parseInt(id));
    }
}
