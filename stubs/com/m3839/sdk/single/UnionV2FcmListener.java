// Stand-in for the anti-addiction login SDK's outcome listener (a sign-in service).
package com.m3839.sdk.single;

public interface UnionV2FcmListener {
    void onFailed(int code, String message);

    void onSucceed(UnionFcmUser user);
}
