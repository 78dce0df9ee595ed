/*
 * Handles a click on the error dialog that TaskLauncher.showErrorDialog builds. The positive
 * button runs the same task again through TaskLauncher.startTask, with the stored callback,
 * request code, delay and progress flag. The negative button either finishes the activity and ends
 * the process, when taskRoot is set, or reports the cancel to the callback with the original
 * Message.
 */
package framework;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

/**
 * dialog对象的按钮点击监听器。
 * 
 */
class ErrorDialogListener implements DialogInterface.OnClickListener
{
    
    private final Context context;
    private final TaskCallback callback;
    private final int requestCode;
    private final long delay;
    private final boolean showProgress;
    private final boolean taskRoot;
    /**
     * The Message of the failed task, handed back unchanged to onCancel.
     */
    private final Message message;
    
    ErrorDialogListener(Context context, TaskCallback callback, int requestCode, long delay, boolean showProgress, boolean taskRoot, Message message)
    {
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
        this.delay = delay;
        this.showProgress = showProgress;
        this.taskRoot = taskRoot;
        this.message = message;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismisses first so the dialog closes whichever button was pressed; other button values
        // only close it.
        dialog.dismiss();
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE:// 点击重试按钮重新启动任务
            TaskLauncher.startTask(context, callback, requestCode, delay, showProgress);
            break;
        case DialogInterface.BUTTON_NEGATIVE:// 点击退出按钮退出程序，点击取消按钮通知取消
            // showErrorDialog sets taskRoot only for an Activity context, so the cast below holds
            // in that case.
            if (taskRoot)
            {
                ((Activity) context).finish();
                System.exit(0);
            }
            else
            {
                // A null callback makes cancel only close the dialog.
                if (this.callback != null)
                {
                    this.callback.onCancel(message);
                }
            }
            break;
        }
    }
}
