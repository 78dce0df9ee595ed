/*
 * Builds and shows a date-and-time input dialog prefilled from MingLiManager.current, with
 * solar/lunar and era radio groups, a leap-month checkbox and six numeric fields from year to
 * second. Every field's step controls share one DateStepListener, OK passes the inputs and the
 * caller's callback to ConfirmDateListener, and Cancel dismisses the dialog.
 */
package framework;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brinevik.ytbz.R;
import com.brinevik.ytbz.chart.MingLiRecord;
import com.brinevik.ytbz.mingli.MingLiManager;

import app.util.DialogUtil;
import framework.picker.OnPickListener;
import framework.radio.UIRadioGroupView;

public class DateInputDialogs
{

    public static void show(Context context, OnPickListener callback)
    {
        MingLiRecord current = MingLiManager.current;

        final Dialog dialog = DialogUtil.createMessageDialog(context, R.layout.dialog_input_datetime, 0, null, false);

        final UIRadioGroupView yinYangLiRadioGroup = (UIRadioGroupView)dialog.findViewById(R.id.yinYangLiRadioGroup);
        final UIRadioGroupView gongYuanRadioGroup = (UIRadioGroupView)dialog.findViewById(R.id.gongYuanRadioGroup);
        final CheckBox leapMonthCheckBox = (CheckBox)dialog.findViewById(R.id.leapMonthCheckBox);

        leapMonthCheckBox.setChecked(current.isLeapMonth);

        // The listener is attached before the initial value is applied, so if setSelectedValue
        // notifies listeners, the checkbox is updated for that value too.
        yinYangLiRadioGroup.setOnCheckedChangeListener(new YinYangChangeListener(leapMonthCheckBox));

        yinYangLiRadioGroup.setSelectedValue(current.isSolar ? 1 : 0);

        DateStepListener stepListener = new DateStepListener(yinYangLiRadioGroup);

        int[] views = { R.id.yearView, R.id.monthView, R.id.dayView, R.id.hourView, R.id.minuteView, R.id.secondView };

        // A positive year selects era value 1 and is shown as stored. Otherwise era 0 is selected
        // and 1 - year is shown, so 0 displays as 1 and -5 as 6.
        int gy = current.birthYear;
        if (gy > 0) {
            gongYuanRadioGroup.setSelectedValue(1);
        } else {
            gongYuanRadioGroup.setSelectedValue(0);
            gy = -(gy - 1);
        }

        int[] values = { gy, current.birthMonth, current.birthDay, current.birthHour, current.birthMinute,
                current.birthSecond };

        // The views and values arrays are in the same order, and index pairs each field with its
        // value.
        int index = -1;
        for (int view : views)
        {
            index++;

            EditText _editText = (EditText)dialog.findViewById(view);
            _editText.setText(Integer.toString(values[index]));
            ViewGroup group = (ViewGroup)_editText.getParent();

            // The step controls are found by position, as children 1 and 3 of the field's parent,
            // so the layout must keep them there.
            group.getChildAt(1).setOnClickListener(stepListener);
            group.getChildAt(3).setOnClickListener(stepListener);
        }

        Button ok = (Button)dialog.findViewById(R.id.okInputButton);
        ok.setOnClickListener(new ConfirmDateListener(dialog, context, gongYuanRadioGroup, yinYangLiRadioGroup,
                leapMonthCheckBox, callback));

        Button cancel = (Button)dialog.findViewById(R.id.cancelInputButton);
        cancel.setOnClickListener(new DismissDialogListener(dialog));

        dialog.show();
    }
}
