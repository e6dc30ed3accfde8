package com.tallevex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.exceptions.ApiException;

import java.util.concurrent.CountDownLatch;

/**
 * Base class for tasks whose work runs in runTask and whose outcome reaches onResult or onError on
 * the UI side. It shows an indeterminate progress dialog only when a title or message is set.
 */
public abstract class BackgroundTask extends AsyncTask {

    /**
     * Shared by every task. When true, executeTask runs runTask on the calling thread and calls
     * onPostExecute directly instead of starting the AsyncTask.
     */
    private static boolean runSynchronously = false;
    private static boolean strictModeApplied;
    /**
     * When set, this latch is counted down once after every onPostExecute, including cancelled
     * runs and runs whose handlers throw, so a waiter can block until a task finishes.
     */
    private static CountDownLatch completionLatch;

    /**
     * The {@link Context} used to display dialogs
     */
    public Context context;

    /**
     * True if the progress dialog appears in cancelable state.
     * Defaults to true.
     */
    public boolean cancelable = true;

    private String message;
    private String title;
    /**
     * Set when runTask throws. If it is non-null, onPostExecute calls onError instead of onResult.
     */
    private Exception error;
    private ProgressDialog progressDialog;

    /**
     * Initializes a new instance of BackgroundTask. Causes no dialog to be shown during
     * execution.
     * @param context A valid {@link Context} instance
     */
    public BackgroundTask(Context context) {
        this.context = context;
    }

    /**
     * Initializes a new instance of a BackgroundTask. Shows a progress dialog without
     * title and with the provided message.
     * @param context A valid {@link Context} instance
     * @param resId The resource id for the localized message text
     */
    public BackgroundTask(Context context, Integer resId) {
        this(context, null, resId);
    }

    /**
     * Initializes a new instance of a BackgroundTask. Task will display a progress
     * dialog with the specified title and message text.
     * @param context A valid {@link Context} instance
     * @param titleResId The resource id for the localized title text
     * @param messageResId The resource id for the localized message text
     */
    public BackgroundTask(Context context, Integer titleResId, Integer messageResId) {
        this(context);
        if(titleResId != null) {
            this.title = context.getString(titleResId);
        }
        if(messageResId != null) {
            this.message = context.getString(messageResId);
        }
    }

    /**
     * Implement this method with the actual code to execute within the background
     * @param params The parameters passed to the task
     * @return The result of the task
     * @throws ApiException
     */
    protected abstract Object runTask(Object... params) throws ApiException;

    /**
     * Called when the progress dialog is canceled. Default implementation does nothing.
     */
    protected void onCancelRequested() {
        ;
    }

    /**
     * Called when an exception occurs during the background operation.
     * @param error
     */
    protected void onError(Exception error) {
        showError(error, null);
    }

    /**
     * Convenience method for displaying an error.
     */
    public final void showError(Exception error, DialogInterface.OnClickListener handler) {
        showErrorDialog(null, error, true, handler);
    }

    /**
     * Called when the background task is complete and successful.
     * @param result The task result
     */
    protected void onResult(Object result) {
        ;
    }

    /**
     * Show an error dialog
     * @param message The message to display
     */
    public final void showErrorDialog(String message, Exception error, boolean allowSend, DialogInterface.OnClickListener handler) {
        AppHelper.getInstance().reportError(context, message, error, allowSend, handler);
    }

    /**
     * Execute the task
     * @param params Parameters passed to the task
     */
    public final void executeTask(Object... params) {
        // The synchronous path never calls onPreExecute, so no progress dialog appears there.
        if(runSynchronously) {
            Object result = null;

            // The flag is static, so the policy is applied once per process, to whichever thread
            // first runs a task synchronously. Network and disk access are permitted so that
            // runTask can run on that thread. StrictMode needs SDK 9 or later.
            if(!strictModeApplied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().permitNetwork().permitDiskReads().permitDiskWrites().build());
                strictModeApplied = true;
            }

            try {
                result = runTask(params);
            }
            catch(Exception ex) {
               // The exception is stored rather than thrown so that it reaches onError through
               // onPostExecute, the same way as on the asynchronous path.
               error = ex;
            }

            // Run post task directly
            onPostExecute(result);
        }
        else {
            this.execute(params);
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The result stays null if runTask throws. onPostExecute then ignores it because error is
        // set.
        Object result = null;
        try {
            result = runTask(params);
        }
        catch(Exception ex) {
            error = ex;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            // The dialog is dismissed first, even for a cancelled task, so it never outlives the
            // task.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A cancelled task reports neither a result nor an error.
            if (isCancelled()) {
                return;
            }

            if (error == null) {
                try {
                    onResult(result);
                } catch (Exception ex) {
                    // An exception thrown by onResult also goes to onError, so subclasses have a
                    // single error path.
                    onError(ex);
                }
            } else {
                onError(error);
            }
        } finally {
            // Runs even when onError throws, so a waiter on the latch is always released.
            if(completionLatch != null) {
                completionLatch.countDown();
            }
        }
    }

    @Override
    protected void onCancelled(Object result) {
        // AsyncTask calls this instead of onPostExecute for a cancelled task; onPostExecute still
        // dismisses the dialog and releases the latch.
        onPostExecute(result);
        super.onCancelled(result);
    }

    @Override
    protected void onPreExecute() {
        if(title != null || message != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            // Touching outside the dialog never cancels it. Only the back key does, and only when
            // cancelable is true.
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog only calls onCancelRequested. It does not cancel the task
            // itself, so the result is still delivered unless the subclass cancels the task.
            progressDialog.setOnCancelListener(new CancelListener(this));

            progressDialog.show();
        }
    }

}
