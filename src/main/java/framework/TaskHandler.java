/*
 * Runs on the given looper and turns a task's messages into callback calls. A message with what
 * -9999 marks the start: it may open a progress dialog and calls onStart. Any other message calls
 * onResult, closes that dialog and then calls onFinish. The dialog field carries state from the
 * start message to the later one. A message whose obj is an Exception skips the callbacks and is
 * treated as a failure.
 */
package framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.DialogUtil;

@SuppressWarnings("all")
class TaskHandler extends Handler
{
    private final Context context;
    private final TaskCallback callback;
    private final int requestCode;
    private final long delay;
    private final boolean showProgress;
    /**
     * Set by the start message when showProgress is on, so that the next non-start message can
     * close it.
     */
    private Dialog dialog;
    
    TaskHandler(Looper looper, Context context, TaskCallback callback, int requestCode, long delay, boolean showProgress)
    {
        super(looper);
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
        this.delay = delay;
        this.showProgress = showProgress;
    }
    
    /**
     * Clearing the field after dismiss means a second call does nothing.
     */
    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    @Override
    public void dispatchMessage(Message msg)
    {
        Exception error = null;
        try
        {
            // TaskRunnable puts the thrown exception in obj on its failure message, so that
            // message reports the error instead of a result.
            if (msg.obj != null && msg.obj instanceof Exception)
            {
                error = (Exception) msg.obj;
            }
            else
            {
                // -9999 为任务开始时发送的消息
                if (msg.what == -9999)
                {
                    if (showProgress)
                    {
                        dialog = DialogUtil.showProgressDialog(context);
                    }
                    callback.onStart(msg);
                }
                else
                {
                    callback.onResult(msg);
                }
            }
        }
        catch (Exception e)
        {
            // A throw from onStart, onResult or the dialog helper is handled the same way as an
            // exception posted in obj.
            error = e;
        }
        finally
        {
            // A start message never calls onFinish or closes the dialog. A failure here only shows
            // the error dialog, and the progress dialog stays open for the result message to
            // close.
            if (msg.what == -9999)
            {
                if (error != null)
                {
                    TaskLauncher.showErrorDialog(msg, context, callback, requestCode, delay, showProgress, error);
                }
                return;
            }
            else
            {
                dismissDialog();
                // If onFinish returns true, the callback has handled the outcome itself. The
                // shared error dialog appears only when onFinish returns false and an error
                // exists.
                if (!callback.onFinish(msg, error) && error != null)
                {
                    TaskLauncher.showErrorDialog(msg, context, callback, requestCode, delay, showProgress, error);
                }
            }
        }
    }
}
