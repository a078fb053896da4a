package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnevio.documentreader.api.BackgroundTask3;
import com.ralnevio.documentreader.api.CoreProcessor;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.ProcessingTask;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import callbacks.SessionCallback;

/**
 * Backend session start and package finalize go through the core's commands. The core refuses the
 * licence, so it answers neither (it returns nothing before a good init): the tasks are run as
 * DocumentReaderImpl.startSession and the scan screen queue them, and their callbacks get the errors.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSessionTest {

    private static DocumentReaderException runOnCore(java.util.function.Function<SessionCallback, Runnable> task) throws Exception {
        AtomicReference<DocumentReaderException> error = new AtomicReference<>();
        SessionCallback callback = error::set;
        ((ExecutorService) DocumentReaderImpl.getInstance().engine.executor).submit(task.apply(callback)).get();
        for (int i = 0; i < 100 && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        java.lang.ref.Reference.reachabilityFence(callback);
        return error.get();
    }

    @Test
    public void sessionStartWithoutTheCoresTransactionFails() throws Exception {
        CoreProcessor core = DocumentReaderImpl.getInstance().engine;
        DocumentReaderException error = runOnCore(callback -> new BackgroundTask3(core,
                DocumentReaderImpl.getInstance().sessionParams, new WeakReference<>(callback), 3));
        assertNotNull(error);
        assertEquals(26, error.errorCode);
        assertEquals("Error code=26 : Response json is null or empty", error.getMessage());
    }

    @Test
    public void finalizeWithoutTheCoresAnswerFails() throws Exception {
        CoreProcessor core = DocumentReaderImpl.getInstance().engine;
        DocumentReaderException error = runOnCore(callback -> new ProcessingTask(6, core, callback));
        assertNotNull(error);
        assertEquals(28, error.errorCode);
    }
}
