/*
 * Starts UnionFcmSDK with a fixed game ID and orientation, and maps its listener to the two-method
 * FcmCallback. A null callback returns before the SDK is started at all. A success that carries no
 * user is reported as a failure. The failure code and message are dropped.
 */
package app.sdk;

import android.app.Activity;

import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;

public class FcmLoginHelper {

    public static void init(Activity activity, final FcmCallback callback) {
        if (callback == null) {
            return;
        }
        UnionFcmParam param = new UnionFcmParam.Builder().setGameId("YOUR_GAME_ID")
                .setOrientation(1)
                .build();
        UnionFcmSDK.init(activity, param, new UnionV2FcmListener() {
            @Override
            public void onFailed(int code, String message) {
                // The code and message are not passed on; callers only learn that it failed.
                callback.onFailed();
            }

            @Override
            public void onSucceed(UnionFcmUser user) {
                // A null user counts as a failure, so onSuccess always means a user object
                // arrived.
                if (user != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
