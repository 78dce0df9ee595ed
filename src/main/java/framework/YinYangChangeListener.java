/*
 * Shows the leap-month checkbox whenever any choice other than the solar radio button is checked.
 * For solar it makes the box INVISIBLE, which hides it but keeps its space in the layout.
 */
package framework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.brinevik.ytbz.R;

class YinYangChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    YinYangChangeListener(CheckBox checkbox)
    {
        leapMonthCheckBox = checkbox;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        leapMonthCheckBox.setVisibility(checkedId != R.id.yangLiRadioButton ? View.VISIBLE : View.INVISIBLE);
    }

    private final CheckBox leapMonthCheckBox;
}
