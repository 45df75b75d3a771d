/*
 * Tests PipelineProvider and the TaskPipeline it builds, using a temporary folder and a config
 * whose lambda returns 3. The tests open batches with the full item list, the pending and
 * completed items, a timestamp and a cancelled flag. They then commit, report errors on and finish
 * those batches in order, checking the state codes, lists and times the pipeline keeps. Pending
 * items carry over between batches, so STATE_DONE comes only when a later batch completes the last
 * of them. A separate test chains steps through runStep and expects a failed previous result to
 * stop the chain.
 */
package app.pipeline.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.pipeline.codes.ErrorCodes;
import app.pipeline.codes.StateCodes;
import app.tasks.core.engine.runtime.inject.Provider;
import app.tasks.core.engine.runtime.pipeline.BatchListener;
import app.tasks.core.engine.runtime.pipeline.ConfigProvider;
import app.tasks.core.engine.runtime.pipeline.ContextProvider;
import app.tasks.core.engine.runtime.pipeline.PipelineException;
import app.tasks.core.engine.runtime.pipeline.StepResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PipelineProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The 3 reappears as TaskPipeline.batchSize after get; that field is static, so every pipeline
     * built here shares it.
     */
    private final ConfigProvider config = () -> 3;

    private TaskPipeline pipeline(File workDir) {
        // The provider hands back the same File each time, which the first test checks by
        // identity.
        Provider<File> files = () -> workDir;
        return (TaskPipeline) new PipelineProvider(new ContextProvider(context), files, () -> config).get();
    }

    @Test
    public void getBuildsPipelineForContextFolderAndConfig() throws Exception {
        File workDir = folder.newFolder("work");
        TaskPipeline pipeline = pipeline(workDir);
        assertSame(context, pipeline.context);
        assertSame(workDir, pipeline.workDir);
        assertSame(config, pipeline.config);
        assertEquals(3, TaskPipeline.batchSize);
        assertEquals(StateCodes.STATE_NEW, pipeline.state);
        assertEquals(ErrorCodes.CODE_OK, pipeline.lastError);
    }

    @Test
    public void contextProviderMustBeAContextProvider() {
        // A plain provider is rejected with a ClassCastException, so the context provider must be
        // a ContextProvider.
        Provider<Context> plain = () -> context;
        try {
            new PipelineProvider(plain, () -> folder.getRoot(), () -> config).get();
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void batchCommitsReportsAndFinishes() {
        TaskPipeline pipeline = pipeline(folder.getRoot());
        BatchListener batch = pipeline.openBatch(Arrays.asList("a", "b", "c"), Arrays.asList("c"),
                Arrays.asList("a", "b"), 42L, false);
        batch.commit();
        assertEquals(Arrays.asList("c"), pipeline.pending);
        assertEquals(Arrays.asList("a", "b"), pipeline.completed);
        assertEquals(StateCodes.STATE_RUNNING, pipeline.state);
        // commit records the batch time, and finish later stores the same 42 as finishTime.
        assertEquals(42L, pipeline.commitTime);

        batch.reportError(ErrorCodes.CODE_IO);
        assertEquals(ErrorCodes.CODE_IO, pipeline.lastError);
        // reportError sets both the error code and STATE_FAILED, yet a later finish still moves
        // the state to STATE_WAITING.
        assertEquals(StateCodes.STATE_FAILED, pipeline.state);

        batch.finish();
        assertEquals(StateCodes.STATE_WAITING, pipeline.state);
        assertEquals(42L, pipeline.finishTime);
    }

    @Test
    public void laterBatchesCompleteEarlierPendingItems() {
        TaskPipeline pipeline = pipeline(folder.getRoot());
        BatchListener first = pipeline.openBatch(Arrays.asList("a", "b"), Arrays.asList("a", "b"),
                Collections.emptyList(), 1L, false);
        first.commit();
        first.finish();
        // The second batch lists a as completed, which removes it from the pending list the first
        // batch left.
        BatchListener second = pipeline.openBatch(Arrays.asList("a"), Collections.emptyList(),
                Arrays.asList("a"), 2L, false);
        second.commit();
        second.finish();
        // The second batch has nothing pending, but the pipeline still waits for b.
        assertEquals(Arrays.asList("b"), pipeline.pending);
        assertEquals(StateCodes.STATE_WAITING, pipeline.state);
        BatchListener third = pipeline.openBatch(Arrays.asList("b"), Collections.emptyList(),
                Arrays.asList("b"), 3L, false);
        third.commit();
        third.finish();
        assertTrue(pipeline.pending.isEmpty());
        assertEquals(Arrays.asList("a", "b"), pipeline.completed);
        assertEquals(StateCodes.STATE_DONE, pipeline.state);
    }

    @Test
    public void cancelledBatchIsCommittedButNeverFinished() {
        TaskPipeline pipeline = pipeline(folder.getRoot());
        BatchListener batch = pipeline.openBatch(Arrays.asList("a", "b"), Collections.emptyList(),
                Arrays.asList("a", "b"), 7L, true);
        batch.commit();
        batch.finish();
        assertEquals(Arrays.asList("a", "b"), pipeline.completed);
        // With the cancelled flag, commit still applies the completed list but finish changes
        // nothing, so the state stays STATE_RUNNING and finishTime stays 0.
        assertEquals(StateCodes.STATE_RUNNING, pipeline.state);
        assertEquals(0L, pipeline.finishTime);
    }

    @Test
    public void stepsCountFromOneAndFailedResultStopsChain() {
        TaskPipeline pipeline = pipeline(folder.getRoot());
        // Counting starts at 1 when there is no previous result and grows by one with each chained
        // step.
        StepResult first = pipeline.runStep(() -> "s1", null);
        StepResult second = pipeline.runStep(() -> "s2", first);
        assertEquals(1, first.getCount());
        assertEquals(2, second.getCount());
        assertTrue(second.isOk());

        StepResult failed = StepResult.of(3, StateCodes.STATE_FAILED, ErrorCodes.CODE_TIMEOUT, 0L, 0L,
                "s3", new ArrayList());
        try {
            // The previous result carries STATE_FAILED, so runStep throws instead of running s4,
            // and the exception carries code -1.
            pipeline.runStep(() -> "s4", failed);
            fail();
        } catch (PipelineException e) {
            assertEquals(-1, e.getCode());
        }
    }
}
