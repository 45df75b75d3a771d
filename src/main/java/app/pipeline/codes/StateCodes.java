/*
 * Task state values 0 to 9, each used once. Declaration order differs from numeric order (PAUSED
 * is 8, BLOCKED 7), so compare by value.
 */
package app.pipeline.codes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface StateCodes{
    int STATE_NEW = 0;
    int STATE_RUNNING = 1;
    int STATE_PAUSED = 8;
    int STATE_STOPPED = 2;
    int STATE_FAILED = 3;
    int STATE_DONE = 4;
    int STATE_CANCELLED = 5;
    int STATE_RETRYING = 6;
    int STATE_WAITING = 9;
    int STATE_BLOCKED = 7;
}
