// Stand-in for the anti-addiction login SDK (a sign-in service): init signs a local user in, no network.
package com.m3839.sdk.single;

import android.app.Activity;

public class UnionFcmSDK {
    /**
     * The listener of the last init, so that a test's own call can answer it with a failure.
     */
    public static UnionV2FcmListener listener;

    /**
     * Set only by a test's own call: every init fails with this message instead of signing in, until
     * it is reset to null.
     */
    public static String failure;

    public static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
        UnionFcmSDK.listener = listener;
        if (failure != null) {
            listener.onFailed(-1, failure);
        } else {
            listener.onSucceed(new UnionFcmUser());
        }
    }
}
