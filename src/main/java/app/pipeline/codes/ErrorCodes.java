/*
 * Integer error codes as named constants: 0 means success, and failures are negative, -1 to -15
 * plus -100. CLASS retention keeps the annotation out of runtime reflection.
 */
package app.pipeline.codes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ErrorCodes{
    int CODE_OK = 0;
    int CODE_CANCELLED = -1;
    int CODE_NETWORK = -2;
    int CODE_TIMEOUT = -3;
    int CODE_AUTH = -4;
    int CODE_PARSE = -5;
    int CODE_IO = -6;
    int CODE_STATE = -7;
    int CODE_PERMISSION = -8;
    @Deprecated
    int CODE_LEGACY = -9;
    int CODE_UNAVAILABLE = -10;
    int CODE_LIMIT = -11;
    int CODE_NOT_FOUND = -12;
    int CODE_CONFLICT = -13;
    int CODE_INTERNAL = -14;
    int CODE_CORRUPT = -15;
    int CODE_FATAL = -100;
}
