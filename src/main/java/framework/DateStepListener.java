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

        EditText target = (EditText)((ViewGroup)step.getParent()).getChildAt(2);
        String s = target.getText().toString();
        
        int current = Integer.parseInt(StringUtils.isEmpty(s) ? "0" : s);

        if (step.getText().toString().equals("+"))
        {
            current++;
        } else
        {
            current--;
        }

        if (current <= 0)
           current = 1;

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
