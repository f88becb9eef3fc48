/*
 * Runs AsyncJob against Executable requests under Robolectric and checks which thread each step
 * uses and what reaches the caller. Each test builds a job whose onTaskFinished override sets the
 * finished flag. runToEnd then starts the job and pumps the paused main looper until that flag is
 * set, so callbacks posted back to the main thread actually run. The events list records callback
 * order and thread, and the assertions compare it as one string.
 */
package com.quaroren.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.os.Looper;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.emailyzkz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
/** A background job: its work off the main thread, its progress dialog, its error toast. */
public class AsyncJobTest {

    /**
     * Callback log in call order; tests compare its toString, so an extra or reordered callback
     * fails the assertion.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Written on the job's worker thread and read on the test thread, hence volatile.
     */
    private volatile Thread workThread;
    /**
     * Set by each job's onTaskFinished override; runToEnd polls it.
     */
    private boolean finished;

    private void runToEnd(AsyncJob<?> job) throws InterruptedException {
        job.startTask();
        // Gives up after 500 rounds of idle plus a 10 ms sleep, about 5 seconds. Idling runs
        // whatever the worker posted to the main looper, which would otherwise never execute.
        for (int i = 0; i < 500 && !finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("job did not finish", finished);
    }

    @Test
    public void requestRunsOffTheMainThreadAndResultComesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Executable<String> request = new Executable<String>() {
            @Override
            public String execute() {
                workThread = Thread.currentThread();
                return "done";
            }
        };
        // Slot 0 holds the JsonResponse and slot 1 the result, both filled from the anonymous
        // callback.
        final Object[] got = new Object[2];
        AsyncJob<String> job = new AsyncJob<String>(request, new AsyncCallback<String>() {
            @Override
            public void onResult(JsonResponse<String> response, String result) {
                got[0] = response;
                got[1] = result;
                events.add("result on main=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
            }
        }, activity, "test") {
            @Override
            protected void onTaskFinished() {
                finished = true;
            }
        };
        runToEnd(job);

        // The request ran on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), workThread);
        assertEquals("done", got[1]);
        // Executing the response handed to onResult yields the same value again.
        assertEquals("done", ((JsonResponse<?>) got[0]).execute());
        // Exactly one onResult call, and it ran on the main thread.
        assertEquals("[result on main=true]", events.toString());
    }

    @Test
    public void failedRequestReportsTheKindOfErrorAndShowsItsMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Executable<String> request = new Executable<String>() {
            @Override
            public String execute() throws ExecuteException {
                // The NetworkErrorException cause is what the test expects to route the job into
                // onNetworkError.
                throw new ExecuteException(new NetworkErrorException("offline"));
            }
        };
        AsyncJob<String> job = new AsyncJob<String>(request, new AsyncCallback<String>() {
            @Override
            public void onResult(JsonResponse<String> response, String result) {
                events.add("result");
            }
        }, activity, "test") {
            @Override
            protected void onError(ExecuteException e) {
                events.add("error");
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                events.add("network on main=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
            }

            @Override
            protected void onFailure(ExecuteException e) {
                events.add("failure " + e.getCause().getMessage());
            }

            @Override
            protected void onTaskFinished() {
                finished = true;
            }
        };
        // No toast exists before the run, so the toast checked afterwards comes from this job.
        assertNull(ShadowToast.getTextOfLatestToast());
        runToEnd(job);

        // Expected order: onNetworkError on the worker thread, then onError, then onFailure with
        // the cause's message.
        assertEquals("[network on main=false, error, failure offline]", events.toString());
        // the job's progress dialog was shown and is closed again
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast text is the network-abnormal string resource, not the exception message.
        assertEquals(activity.getString(R.string.at_err_network_abnormal), ShadowToast.getTextOfLatestToast());
        // A failed request never reaches onResult.
        assertFalse(events.contains("result"));
    }
}
