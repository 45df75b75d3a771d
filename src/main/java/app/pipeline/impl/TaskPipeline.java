/*
 * Tracks one task pipeline's progress as its batches move through it. openBatch hands out a
 * BatchCommitter bound to this pipeline, and runStep hands each step to a new NextStep. The static
 * helpers below take the pipeline as an argument and are the only code in this class that changes
 * state, lastError and the three times after construction. The static batchSize is shared by every
 * instance and is written on each construction.
 */
package app.pipeline.impl;

import android.content.Context;

import app.pipeline.codes.ErrorCodes;
import app.pipeline.codes.StateCodes;
import app.tasks.core.engine.runtime.pipeline.BatchListener;
import app.tasks.core.engine.runtime.pipeline.ConfigProvider;
import app.tasks.core.engine.runtime.pipeline.StepContext;
import app.tasks.core.engine.runtime.pipeline.StepResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A task pipeline: the pending and completed items of its batches, its state (StateCodes) and last
 * error (ErrorCodes).
 */
public final class TaskPipeline{
    /** The batch size of the last configured pipeline. */
    static int batchSize;

    /**
     * Fields are package-private so that the static helpers and the committer can write them
     * directly.
     */
    final Context context;
    final File workDir;
    final ConfigProvider config;
    final List pending = new ArrayList();
    final List completed = new ArrayList();
    /**
     * A new pipeline starts in STATE_NEW with CODE_OK and stays there until a batch is committed
     * or reports an error.
     */
    int state = StateCodes.STATE_NEW;
    int lastError = ErrorCodes.CODE_OK;
    long startTime;
    long commitTime;
    long finishTime;

    TaskPipeline(Context context, File workDir, ConfigProvider config){
        this.context = context;
        this.workDir = workDir;
        this.config = config;
        // Every constructor overwrites the shared static field, so when several pipelines exist it
        // holds the batch size of the one built last.
        batchSize = config.getBatchSize();
    }

    /**
     * Hands out the listener that applies one batch: its items, those still pending and those
     * completed. A cancelled batch is committed but never finished.
     */
    public BatchListener openBatch(List items, List pendingItems, List completedItems, long timestamp, boolean cancelled){
        // Each call creates a new committer, so every batch gets its own listener, and all of them
        // write to this same pipeline.
        return new BatchCommitter(this, pendingItems, completedItems, timestamp, cancelled, items);
    }

    /**
     * Runs one step after the previous result (null for the first step).
     */
    public StepResult runStep(StepContext step, StepResult previous){
        // A fresh NextStep is made per call, so steps are chained by feeding each returned result
        // back in as previous.
        return new NextStep(step).next(previous);
    }

    /** Records a commit: the pipeline runs from then on. */
    static void commitBatch(TaskPipeline pipeline, long startTime, long commitTime){
        // Overwrites whatever state came before, including STATE_FAILED set by reportBatchError;
        // lastError is left as it was.
        pipeline.state = StateCodes.STATE_RUNNING;
        pipeline.startTime = startTime;
        pipeline.commitTime = commitTime;
    }

    static void reportBatchError(TaskPipeline pipeline, int code){
        // The failure state lasts until commitBatch or finishBatch writes state again.
        pipeline.state = StateCodes.STATE_FAILED;
        pipeline.lastError = code;
    }

    /**
     * Closes a batch: its completed items leave the pending list; the pipeline is done when its own
     * pending list is then empty, otherwise it waits for the next batch.
     */
    static void finishBatch(TaskPipeline pipeline, List items, List pending, List completed, long timestamp){
        // removeAll drops every pending element that equals one in completed, duplicates included.
        // For example, pending [a, b, c] with completed [a, c] leaves [b], which gives
        // STATE_WAITING, while completed [a, b, c] empties the list and gives STATE_DONE.
        pipeline.pending.removeAll(completed);
        pipeline.state = pipeline.pending.isEmpty() ? StateCodes.STATE_DONE : StateCodes.STATE_WAITING;
        pipeline.finishTime = timestamp;
    }
}
