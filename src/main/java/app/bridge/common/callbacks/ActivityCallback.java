/*
 * Single-method callback that hands a bridge call its activity, typed as T.
 */
package app.bridge.common.callbacks;

/**
 * Receives the activity a bridge call runs on.
 */
public interface ActivityCallback<T> {
    void accept(T activity);
}
