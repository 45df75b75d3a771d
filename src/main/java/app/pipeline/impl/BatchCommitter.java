/*
 * Holds one batch's lists, timestamp and cancel flag, all fixed at construction, and turns
 * listener callbacks into calls on its TaskPipeline. commit appends pendingItems and
 * completedItems to the pipeline's pending and completed lists, then calls commitBatch with
 * timestamp for both time arguments. reportError forwards the code. finish calls finishBatch only
 * when cancelled was false at construction.
 */
package app.pipeline.impl;

import app.tasks.core.engine.runtime.pipeline.BatchListener;

import java.util.List;

final class BatchCommitter implements BatchListener{
    final TaskPipeline pipeline;
    final List pendingItems;
    final List completedItems;
    final long timestamp;
    final boolean cancelled;
    final List items;

    BatchCommitter(TaskPipeline pipeline, List pendingItems, List completedItems, long timestamp, boolean cancelled, List items){
        this.pipeline = pipeline;
        this.pendingItems = pendingItems;
        this.completedItems = completedItems;
        this.timestamp = timestamp;
        this.cancelled = cancelled;
        this.items = items;
    }

    @Override
    public final void commit(){
        pipeline.pending.addAll(this.pendingItems);
        pipeline.completed.addAll(this.completedItems);
        TaskPipeline.commitBatch(pipeline, this.timestamp, this.timestamp);
    }

    @Override
    public final void reportError(int code){
        TaskPipeline.reportBatchError(pipeline, code);
    }

    @Override
    public final void finish(){
        if(!cancelled){
            TaskPipeline.finishBatch(pipeline, this.items, pendingItems, completedItems, this.timestamp);
        }
    }
}
