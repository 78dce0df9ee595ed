/*
 * Gives a WheelView its item count and the item at an index.
 */
package com.contrarywind.adapter;

import com.contrarywind.view.WheelView;

public interface WheelAdapter
{
    int getItemsCount(WheelView wheelView);

    Object getItem(WheelView wheelView, int index);
}
