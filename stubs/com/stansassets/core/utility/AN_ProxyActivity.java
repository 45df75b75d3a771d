// Stand-in for the Unity plugin core's proxy activity (com.stansassets.core.utility, not served):
// started from i.c, it hands itself to a callback and passes its activity results on.
package com.stansassets.core.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.bridge.common.callbacks.ActivityCallback;
import app.bridge.common.callbacks.ActivityResultListener;
import app.bridge.common.callbacks.ResultActivity;

public class AN_ProxyActivity extends Activity implements ResultActivity {
    private static ActivityCallback<AN_ProxyActivity> pending;
    private ActivityResultListener listener;

    /** Starts a proxy from i.c; the callback gets the instance once it is created. */
    public static void a(ActivityCallback<AN_ProxyActivity> callback) {
        pending = callback;
        i.c.startActivity(new Intent(i.c, AN_ProxyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCallback<AN_ProxyActivity> callback = pending;
        pending = null;
        if (callback != null) {
            callback.accept(this);
        }
    }

    @Override
    public void setActivityResultListener(ActivityResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
