/*
 * Receives the result of FcmLoginHelper.init: onSuccess when a user is returned, otherwise
 * onFailed.
 */
package app.sdk;

public interface FcmCallback {
    void onSuccess();

    void onFailed();
}
