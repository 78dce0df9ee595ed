package com.contrarywind.d;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class b_2 extends Handler
{
    private final WheelView a;

    public b_2(WheelView a)
    {
        this.a = a;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
            case 1000:
                this.a.invalidate();
                return;
            case 2000:
                this.a.a(com.contrarywind.view.b_2.FLING);
                return;
            case 3000:
                this.a.b();
                return;
        }
    }
}
