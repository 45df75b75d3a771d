/*
 * Result of one pipeline step, held in final fields. Instances are made only through the static
 * factory of, which passes its arguments to the private constructor in the same order. isOk tests
 * the error code alone, so a result counts as ok whatever its state is.
 */
package app.tasks.core.engine.runtime.pipeline;

import app.pipeline.codes.ErrorCodes;

import java.util.List;

/**
 * The result of one step: how many steps ran, its state and error code, its start and end times,
 * the step's id and its items.
 */
public final class StepResult{
    private final int count;
    private final int state;
    private final int error;
    private final long startTime;
    private final long endTime;
    private final String id;
    private final List items;

    private StepResult(int count, int state, int error, long startTime, long endTime, String id, List items){
        this.count = count;
        this.state = state;
        this.error = error;
        this.startTime = startTime;
        this.endTime = endTime;
        this.id = id;
        // The list reference is kept as it is given, so later changes the caller makes to that
        // list show through this result.
        this.items = items;
    }

    public static StepResult of(int count, int state, int error, long startTime, long endTime, String id, List items){
        return new StepResult(count, state, error, startTime, endTime, id, items);
    }

    /** A result is ok when its error code is CODE_OK (0). */
    public boolean isOk(){
        return error == ErrorCodes.CODE_OK;
    }

    public int getCount(){
        return count;
    }
}
