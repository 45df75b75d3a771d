/*
 * Lets a caller register the listener that receives an activity's onActivityResult calls.
 */
package app.bridge.common.callbacks;

/**
 * An activity that hands its onActivityResult to the listener set on it.
 */
public interface ResultActivity {
    void setActivityResultListener(ActivityResultListener listener);
}
