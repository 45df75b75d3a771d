/*
 * Checked exception with a message and an optional cause; AdHelper wraps a loader's failure as the
 * cause.
 */
package com.solnevik.nad;

/**
 * Error of an ad request: config failed, platform not found, bad parameters.
 */
public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }

    public NativeAdException(String message, Throwable cause) {
        super(message, cause);
    }
}
