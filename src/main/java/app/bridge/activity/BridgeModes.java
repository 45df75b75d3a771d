/*
 * Values for ActivityBridge's mode field, which withActivity switches on.
 */
package app.bridge.activity;

public class BridgeModes{
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_PROXY = 2;
}
