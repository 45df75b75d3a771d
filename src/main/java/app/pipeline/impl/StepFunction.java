/*
 * One pipeline step that maps the accumulated result to the next; NextStep implements it.
 */
package app.pipeline.impl;

import app.tasks.core.engine.runtime.pipeline.StepResult;

interface StepFunction{
    StepResult next(StepResult result);
}
