package com.contrarywind.c;

import com.contrarywind.view.WheelView;

public interface b_2
{
    void b(WheelView wheelView, int index);
}
