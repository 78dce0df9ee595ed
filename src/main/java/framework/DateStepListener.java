/*
 * Click handler for the + and − buttons beside a date or time field. It steps the field's number
 * by one and clamps it to the bounds allowed for that field.
 */
package framework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brinevik.ytbz.R;

import framework.radio.UIRadioGroupView;

import app.util.StringUtils;

class DateStepListener
    implements android.view.View.OnClickListener
{
    DateStepListener(UIRadioGroupView radiogroupview)
    {
        yinYangLiRadioGroup = radiogroupview;
    }

    public void onClick(View view)
    {
        Button step = (Button)view;

        // The edited field must be the third child of the button's parent layout.
        EditText target = (EditText)((ViewGroup)step.getParent()).getChildAt(2);
        String s = target.getText().toString();
        
        // Empty text counts as 0. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        int current = Integer.parseInt(StringUtils.isEmpty(s) ? "0" : s);

        // Only a button labelled exactly "+" increments. Any other label decrements.
        if (step.getText().toString().equals("+"))
        {
            current++;
        } else
        {
            current--;
        }

        // 年、月、日最小为1，时、分、秒最小为0
        int min = target.getId() == R.id.hourView || target.getId() == R.id.minuteView
                || target.getId() == R.id.secondView ? 0 : 1;
        // The lower bound is applied first. Hour, minute and second get no upper clamp here and
        // are range-checked only when the dialog is confirmed.
        if (current < min)
           current = min;

        if (target.getId() == R.id.yearView)
        {
            if (current > 9999)
            {
                current = 9999;
            }
        } else
        if (target.getId() == R.id.monthView)
        {
            if (current > 12)
            {
                current = 12;
            }
        } else
        if (target.getId() == R.id.dayView)
        {
            boolean isSolar = yinYangLiRadioGroup.getCheckedRadioButtonId() == R.id.yangLiRadioButton;
            // Solar days cap at 31 and lunar days at 30, so pressing + on a lunar 30 leaves 30.
            if (isSolar)
            {
                if (current > 31)
                {
                    current = 31;
                }
            } else
            if (current > 30)
            {
                current = 30;
            }
        }

        target.setText(Integer.toString(current));
    }

    private final UIRadioGroupView yinYangLiRadioGroup;
}
