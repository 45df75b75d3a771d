/*
 * Listener for an activity's onActivityResult, which receives the request code, the result code
 * and the result Intent unchanged.
 */
package app.bridge.common.callbacks;

import android.content.Intent;

/**
 * Receives the result an activity gets in its onActivityResult.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
