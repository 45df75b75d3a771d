/*
 * Base class for results: the no-argument constructor leaves code at 0 and message null, and the
 * other constructor sets both fields.
 */
package app.bridge.common.models;

/**
 * Base of the results sent to Unity: the empty form is a success, the error form carries a code
 * and a message.
 */
public class BaseResult {
    private int code;
    private String message;

    public BaseResult() {
    }

    public BaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
