/*
 * Robolectric tests of BackgroundTask: an exception thrown by runTask must reach onError and never
 * onResult, and cancelling a task that shows a progress dialog must dismiss that dialog.
 * FailingTask records what its callbacks receive, and each test polls with TestSupport.waitFor,
 * because the outcome arrives asynchronously.
 */
package com.tallevex.tasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import com.tallevex.R;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    static class FailingTask extends BackgroundTask {
        /**
         * One instance kept, so assertSame can check that onError gets this very exception and not
         * a wrapper.
         */
        final ApiException failure = new ApiException("down");
        Object result;
        Exception error;

        FailingTask() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected Object runTask(Object... params) throws ApiException {
            throw failure;
        }

        @Override
        protected void onResult(Object result) {
            this.result = result;
        }

        @Override
        protected void onError(Exception error) {
            this.error = error;
        }
    }

    @Test
    public void taskWhoseRunTaskThrowsReachesOnError() {
        final FailingTask task = new FailingTask();
        task.executeTask();
        TestSupport.waitFor(() -> task.error != null);
        assertSame(task.failure, task.error);
        // onResult was never called, so the result stays null.
        assertNull(task.result);
    }

    @Test
    public void cancelledTaskDismissesItsProgressDialog() {
        // Never counted down, so runTask blocks until cancel(true) interrupts it.
        final CountDownLatch never = new CountDownLatch(1);
        BackgroundTask task = new BackgroundTask(Robolectric.buildActivity(Activity.class).setup().get(), R.string.loading) {
            @Override
            protected Object runTask(Object... params) {
                try {
                    never.await();
                } catch (InterruptedException cancelled) {
                }
                // Reached only after the interrupt; the result is not checked.
                return null;
            }
        };
        task.executeTask();
        // The loading dialog shown by executeTask, taken before cancelling so it can be checked
        // afterwards.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // true interrupts the blocked runTask as well as cancelling the task.
        task.cancel(true);
        TestSupport.waitFor(() -> !progress.isShowing());
    }
}
