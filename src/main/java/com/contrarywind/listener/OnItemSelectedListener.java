/*
 * Told which index a WheelView has selected.
 */
package com.contrarywind.listener;

import com.contrarywind.view.WheelView;

public interface OnItemSelectedListener
{
    void onItemSelected(WheelView wheelView, int index);
}
