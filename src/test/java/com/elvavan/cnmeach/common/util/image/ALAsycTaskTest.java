/*
 * Runs ALAsycTask with a Recorder callback. Its onTaskStart produces the background result, and
 * its finish and cancel handlers log calls, noting whether finish ran on the main looper.
 * awaitMain polls the task status while idling the main looper, so anything the task posts there
 * gets to run.
 */
package com.elvavan.cnmeach.common.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Background work whose answer reaches the screen on the main thread, or a cancel instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALAsycTaskTest {

    private static class Recorder implements ALAsyncTaskCallback {
        final List<String> calls = new ArrayList<String>();

        public Object onTaskStart(Object param) {
            return "loaded " + param;
        }

        public Object onTaskFinish(Object obj) {
            // The " on main" suffix is added only when the current looper is the main one, which
            // lets the test check the thread finish ran on.
            calls.add("finish " + obj + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            return null;
        }

        public Object onTaskCancel() {
            calls.add("cancel");
            return null;
        }
    }

    /**
     * Sleeps 10 ms and idles the main looper on each pass, for up to 30 seconds, then asserts
     * FINISHED so that a stuck task fails here.
     */
    private static void awaitMain(AsyncTask<?, ?, ?> task) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void finishesOnTheMainThreadWithTheBackgroundResult() throws Exception {
        Recorder recorder = new Recorder();
        ALAsycTask task = new ALAsycTask(recorder);
        task.execute("list");
        awaitMain(task);
        // onTaskStart turns "list" into "loaded list", which reaches onTaskFinish on the main
        // looper.
        assertEquals("[finish loaded list on main]", recorder.calls.toString());
    }

    @Test
    public void aCancelledTaskReportsTheCancelOnly() throws Exception {
        Recorder recorder = new Recorder() {
            @Override
            public Object onTaskStart(Object param) {
                try {
                    // The 5-second sleep keeps the background step running while cancel(true) is
                    // called. cancel(true) interrupts the sleep, and the catch lets the method
                    // return normally.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // cancelled
                }
                return super.onTaskStart(param);
            }
        };
        ALAsycTask task = new ALAsycTask(recorder);
        task.execute("list");
        assertTrue(task.cancel(true));
        awaitMain(task);
        // Only the cancel is logged: finish does not run for the cancelled task, even though
        // onTaskStart still returned a value.
        assertEquals("[cancel]", recorder.calls.toString());
    }
}
