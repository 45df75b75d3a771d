// Stand-in for an outside SDK's entry point (com.gntc, not served by any registry): init does nothing.
package com.gntc.io.interfac;

import android.app.Activity;

public class Main {

    public static void init(Activity activity) {
    }
}
