/*
 * Counts steps: a null accumulated result starts the count at 1, and each later call adds one, so
 * a prior count of 3 yields 4. A result that isn't ok stops the chain with PipelineException(-1).
 * Otherwise the new result carries STATE_RUNNING, CODE_OK, two zero long values, the session id
 * and an empty list.
 */
package app.pipeline.impl;

import app.pipeline.codes.ErrorCodes;
import app.pipeline.codes.StateCodes;
import app.tasks.core.engine.runtime.pipeline.PipelineException;
import app.tasks.core.engine.runtime.pipeline.StepContext;
import app.tasks.core.engine.runtime.pipeline.StepResult;

import java.util.ArrayList;

final class NextStep implements StepFunction{
    private final StepContext session;

    NextStep(StepContext session){
        this.session = session;
    }

    @Override
    public final StepResult next(StepResult accumulated){
        // reads the pipeline's static field; the value is unused
        int batchSize = TaskPipeline.batchSize;

        if(accumulated != null && !accumulated.isOk()){
            throw new PipelineException(-1);
        }

        int count = 1;

        if(accumulated != null){
            count = 1 + accumulated.getCount();
        }

        return StepResult.of(count, StateCodes.STATE_RUNNING, ErrorCodes.CODE_OK, 0L, 0L, session.getId(), new ArrayList());
    }
}
