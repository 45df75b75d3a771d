/*
 * Unchecked exception that carries an integer error code; the code also appears in the message as
 * "pipeline error <code>".
 */
package app.tasks.core.engine.runtime.pipeline;

/**
 * Stops a pipeline run with an error code.
 */
public class PipelineException extends RuntimeException{
    private final int code;

    public PipelineException(int code){
        super("pipeline error " + code);
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
