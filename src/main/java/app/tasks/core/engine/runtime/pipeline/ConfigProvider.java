/*
 * Supplies a pipeline's configuration; TaskPipeline reads the batch size once, when it is
 * constructed.
 */
package app.tasks.core.engine.runtime.pipeline;

/**
 * Configures a task pipeline.
 */
public interface ConfigProvider{
    int getBatchSize();
}
