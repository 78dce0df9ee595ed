package framework.picker;

import android.widget.TextView;

/**
 * Picker控件选定回调接口。
 * 
 */
public interface OnPickListener
{

    /**
     * Picker控件选定后的回调接口。
     * 
     * @param resultView
     *            显示选定结果的文本控件
     * @param value
     *            选定的数据
     */
    void onPicked(TextView resultView, Object[] value);
}
