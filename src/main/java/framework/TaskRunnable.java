/*
 * Runs a task and reports to a Handler. It first sends a start message (-9999), then fills a
 * result message with the configured what in doInBackground. On success that message is sent after
 * the delay. If doInBackground throws, the exception is put in obj and the message is sent at
 * once.
 */
package framework;

import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;

class TaskRunnable implements Runnable
{
    private final Handler handler;
    private final int what;
    private final TaskCallback callback;
    private final long delay;
    
    TaskRunnable(Handler handler, int what, TaskCallback callback, long delay)
    {
        this.handler = handler;
        this.what = what;
        this.callback = callback;
        this.delay = delay;
    }
    
    @Override
    public void run()
    {
        AppUtils.installCrashHandler();
        // 发送任务开始的Message
        Message msg = handler.obtainMessage(-9999);
        handler.sendMessage(msg);
        // 获取结果Message对象
        msg = handler.obtainMessage(this.what);
        try
        {
            // 执行任务
            this.callback.doInBackground(msg);
            // 发送消息
            handler.sendMessageDelayed(msg, this.delay > 0 ? this.delay : 0);
        }
        catch (Exception e)
        {
            msg.obj = e;
            // 向Handler池添加错误Message对象
            handler.sendMessage(msg);
        }
    }
}
