/*
 * The three calls a batch goes through: commit, reportError with an integer code, then finish.
 */
package app.tasks.core.engine.runtime.pipeline;

/**
 * Receives the three steps of one batch: commit, an error code, and the close.
 */
public interface BatchListener{
    void commit();

    void reportError(int code);

    void finish();
}
