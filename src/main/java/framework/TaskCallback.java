package framework;

import android.os.Message;

import java.io.IOException;

import org.json.JSONException;

/**
 * 异步任务的回调接口。
 * 
 */
public interface TaskCallback
{
    /**
     * 异步任务启动，等待数据返回前的方法。
     * 
     * @param msg
     *            任务开始的Message对象
     */
    void onStart(Message msg);

    /**
     * 异步任务完成后的回调接口。
     * 
     * @param msg
     *            结果Message对象
     * @param error
     *            任务中发生的错误，没有错误时为null
     * @return 是否错误被处理了
     */
    boolean onFinish(Message msg, Exception error);

    /**
     * 后台线程中执行任务。
     * 
     * @param msg
     *            结果Message对象
     * @throws IOException
     *             读写失败时
     * @throws JSONException
     *             JSON处理失败时
     */
    void doInBackground(Message msg) throws IOException, JSONException;

    /**
     * 请求结果回调接口。
     * 
     * @param msg
     *            Message对象
     * @throws JSONException
     *             JSON处理失败时
     */
    void onResult(Message msg) throws JSONException;

    /**
     * 当用户取消异步任务时回调。
     * @param message 消息标识
     */
    void onCancel(Message message);
}
