package com.contrarywind.a;

import com.contrarywind.view.WheelView;

public interface a_2
{
    int a(WheelView wheelView);

    Object a(WheelView wheelView, int index);
}
