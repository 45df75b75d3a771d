/*
 * Callback the game implements to receive one call's result as a single JSON string.
 */
package app.bridge.common.callbacks;

/**
 * Implemented by the Unity game; receives a call's result as JSON.
 */
public interface ContactsCallback {
    void onResult(String json);
}
