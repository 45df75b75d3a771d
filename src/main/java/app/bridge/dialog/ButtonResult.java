/*
 * Tells a dialog callback which button, by its configured buttonId, was clicked.
 */
package app.bridge.dialog;

public class ButtonResult{
    public String buttonId;
}
