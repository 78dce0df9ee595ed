package framework;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.brinevik.ytbz.MainActivity;
import com.brinevik.ytbz.R;

import app.util.AppUtils;
import app.util.DialogUtil;

/**
 * 启动异步任务。
 * 
 */
public class TaskLauncher
{
    /**
     * 启动异步任务。
     * 
     * @param context
     *            上下文
     * @param callback
     *            回调接口
     * @param what
     *            Message的what值
     * @param delay
     *            结果消息的发送延迟时间（毫秒）
     * @param showProgress
     *            是否需要显示进度对话框
     */
    public static void startTask(Context context, TaskCallback callback, int what, long delay, boolean showProgress)
    {
        TaskHandler handler = new TaskHandler(context.getMainLooper(), context, callback, what, delay, showProgress);
        new Thread(new TaskRunnable(handler, what, callback, delay)).start();
    }

    /**
     * 在主线程中显示错误消息对话框。
     * 
     * @param msg
     *            Message
     * @param context
     *            上下文对象
     * @param callback
     *            异步任务回调接口
     * @param what
     *            结果消息的what值
     * @param delay
     *            重试时结果消息的发送延迟时间（毫秒）
     * @param showProgress
     *            重试时是否需要显示进度对话框
     * @param error
     *            错误对象
     */
    public static void showErrorDialog(Message msg, Context context, TaskCallback callback, int what, long delay, boolean showProgress, Exception error)
    {
        boolean taskRoot = context instanceof Activity && ((Activity) context).isTaskRoot();
        // 如果是主Activity，不支持退出程序
        if (taskRoot && context instanceof MainActivity)
        {
            taskRoot = false;
        }
        String[] errArr = AppUtils.saveErrorLog(error);
        String msgText = "已保存错误日志到文件：" + errArr[0] + "\n";
        msgText += errArr[1].length() > 200 ? errArr[1].substring(0, 200) + "..." : errArr[1];
        DialogUtil.showConfirmDialog(context, R.string.error, msgText, R.string.retry, taskRoot ? R.string.exit : R.string.cancel, new ErrorDialogListener(context, callback, what, delay, showProgress, taskRoot, msg));
    }
}
