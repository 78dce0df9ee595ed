package com.contrarywind.d;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class c_2 extends TimerTask
{
    private final WheelView d;
    private int c;
    private int a;
    private int b;

    public c_2(WheelView d, int c)
    {
        this.d = d;
        this.c = c;
        this.a = 2147483647;
        this.b = 0;
    }

    @Override
    public final void run()
    {
        if (this.a == 2147483647)
            this.a = this.c;
        this.b = (int)(this.a * 0.1F);
        if (this.b == 0)
        {
            if (this.a < 0)
                this.b = -1;
            else
                this.b = 1;
        }
        if (Math.abs(this.a) <= 1)
        {
            this.d.a();
            this.d.getHandler().sendEmptyMessage(3000);
        }
        else
        {
            this.d.setTotalScrollY(this.d.getTotalScrollY() + this.b);
            if (!this.d.c())
            {
                float itemHeight = this.d.getItemHeight();
                float top = -this.d.getInitPosition() * itemHeight;
                float bottom = (this.d.getItemsCount() - 1 - this.d.getInitPosition()) * itemHeight;
                if ((this.d.getTotalScrollY() <= top) || (this.d.getTotalScrollY() >= bottom))
                {
                    this.d.setTotalScrollY(this.d.getTotalScrollY() - this.b);
                    this.d.a();
                    this.d.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.d.getHandler().sendEmptyMessage(1000);
            this.a -= this.b;
        }
    }
}
