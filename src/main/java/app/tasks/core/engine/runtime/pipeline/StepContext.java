/*
 * Identifies a step by the string id of the result built for it.
 */
package app.tasks.core.engine.runtime.pipeline;

/**
 * The step a result is made for.
 */
public interface StepContext{
    String getId();
}
