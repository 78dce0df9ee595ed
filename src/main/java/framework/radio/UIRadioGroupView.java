/*
 * Radio group that does its own checking for its UIRadioButton children, using each button's tag
 * as its value. Each layout request registers the group as click listener on those buttons, and
 * onClick checks the clicked button and unchecks the rest; every scan skips children of other
 * types.
 */
package framework.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class UIRadioGroupView extends RadioGroup implements View.OnClickListener {
    public UIRadioGroupView(Context context) {
        super(context);
    }

    public UIRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts only UIRadioButton children, so for a text view, button A and a checked button B the
     * result is 1; -1 means none is checked.
     */
    public int getSelectedIndex() {
        int count = getChildCount();
        int index = -1;

        for( int i = 0 ; i < count ; i++ ) {
            View v = getChildAt(i);
            if( !(v instanceof UIRadioButton) )
                continue;
            index++;
            UIRadioButton radioButton = (UIRadioButton) v;
            if( radioButton.isChecked() )
                return index;
        }
        return -1;
    }

    public int getSelectedIntValue() {
        String value = getSelectedValue();
        // Tags must hold integer text: a checked button tagged "7" gives 7, and no checked button
        // gives -1.
        return value == null ? -1 : Integer.valueOf(value) ;
    }

    public String getSelectedValue() {
        int count = getChildCount();
        for( int i = 0 ; i < count ; i++ ) {
            View v = getChildAt(i);
            if( !(v instanceof UIRadioButton) )
                continue;
            UIRadioButton radioButton = (UIRadioButton) v;
            if( radioButton.isChecked() )
                return (String)radioButton.getTag();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        UIRadioButton radioButton = (UIRadioButton) v;

        // Tapping an already checked button changes nothing, so a tap never leaves the group
        // empty.
        if( radioButton.isChecked() )
            return;

        radioButton.setChecked(true);

        int count = getChildCount();
        for( int i = 0 ; i < count ; i++ ) {
            View o = getChildAt(i);
            if( o == v )
                continue;
            if( !(o instanceof UIRadioButton) )
                continue;
            UIRadioButton rb = (UIRadioButton) o;
            rb.setChecked(false);
        }
    }

    @Override
    public void requestLayout() {
        // Buttons added after construction get this listener at the next layout request.
        super.requestLayout();

        int count = getChildCount();
        for( int i = 0 ; i < count ; i++ ) {
            View v = getChildAt(i);
            if( !(v instanceof UIRadioButton) )
                continue;
            UIRadioButton radioButton = (UIRadioButton) v;
            radioButton.setOnClickListener(this);
        }
    }

    public void setSelectedValue(int value) {
        int count = getChildCount();
        String s  = Integer.toString(value);

        for( int i = 0 ; i < count ; i++ ) {
            View v = getChildAt(i);
            if( !(v instanceof UIRadioButton) )
                continue;
            UIRadioButton radioButton = (UIRadioButton) v;
            // Buttons whose tag does not equal the text form stay unchecked, so a value that
            // matches no tag clears every button.
            radioButton.setChecked( s.equals(v.getTag()) );
        }
    }
}
