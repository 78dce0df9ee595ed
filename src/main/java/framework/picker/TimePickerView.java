/*
 * Hour, minute and second picker. The constructor reads the starting time from the result view's
 * "HH:MM:SS" text. Each wheel's position is the value itself, up to the limits in maxValues.
 * Confirm writes the zero-padded time back to the view and sends the three numbers.
 */
package framework.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import app.util.AppUtils;

import java.util.Calendar;

/**
 * 时分秒选择器。
 * 
 */
public class TimePickerView extends BasePickerView
{
    /**
     * One string per language, picked by AppUtils.languageIndex; the character at a wheel's tag is
     * that wheel's unit.
     */
    private static final String[] units = new String[] { "时分秒", "時分秒" };
    /**
     * Item counts per tag, so positions run 0..23, 0..59 and 0..59.
     */
    private static final int[] maxValues = new int[] { 24, 60, 60 };
    
    public TimePickerView(Context context, OnPickListener listener, TextView textView, Object title)
    {
        super(context, null, listener, textView, title);
        // The view's text needs at least three colon-separated integers; fewer parts or
        // non-numeric parts make the constructor throw.
        String[] text = textView.getText().toString().split(":");
        int i = -1;
        for (WheelView wv : wheels)
        {
            wv.setCurrentItem(Integer.parseInt(text[++i]));
        }
    }

    @Override
    protected void onTitleClick(View v)
    {
        // The title sets the wheels to the current time.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        wheels[0].setCurrentItem(hour);
        int minute = now.get(Calendar.MINUTE);
        wheels[1].setCurrentItem(minute);
        int second = now.get(Calendar.SECOND);
        wheels[2].setCurrentItem(second);
    }

    @Override
    protected String getItemLabel(WheelView wv, int tag, int index)
    {
        // The position is the value, so position 7 on the minute wheel shows 7 followed by the
        // minute unit.
        return Integer.toString(index) + units[AppUtils.languageIndex].charAt(tag);
    }

    @Override
    protected void onConfirm(View v)
    {
        int hour = wheels[0].getCurrentItem();
        int minute = wheels[1].getCurrentItem();
        int second = wheels[2].getCurrentItem();
        // Zero-padded, so 7:5:0 becomes 07:05:00, the same format the constructor parses.
        String time = String.format("%02d:%02d:%02d", hour, minute, second);
        resultView.setText(time);
        notifyResult(new Object[] { hour, minute, second });
    }

    @Override
    protected int getItemCount(WheelView wv, int tag)
    {
        return maxValues[tag];
    }
}
