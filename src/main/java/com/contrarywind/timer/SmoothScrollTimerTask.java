/*
 * Scrolls a WheelView toward an offset in shrinking steps, one step per run. On the first run the
 * remaining distance is set from the constructor's offset, with MAX_VALUE marking it unset. Each
 * run moves part of it and posts 1000 to redraw. Once at most 1 remains, or a non-looping wheel
 * would pass its end items, the task cancels and posts 3000.
 */
package com.contrarywind.timer;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTimerTask extends TimerTask
{
    private final WheelView d;
    private int c;
    private int a;
    private int b;

    public SmoothScrollTimerTask(WheelView d, int c)
    {
        this.d = d;
        this.c = c;
        this.a = Integer.MAX_VALUE;
        this.b = 0;
    }

    @Override
    public final void run()
    {
        if (this.a == Integer.MAX_VALUE)
            this.a = this.c;
        // A tenth of the remaining distance, truncated: 50 gives 5, then 45 gives 4 and 41 gives
        // 4. Below 10 the result would be 0, so it becomes 1 in the remaining direction.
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
            this.d.cancelFuture();
            this.d.getHandler().sendEmptyMessage(3000);
        }
        else
        {
            this.d.setTotalScrollY(this.d.getTotalScrollY() + this.b);
            if (!this.d.isLoop())
            {
                float itemHeight = this.d.getItemHeight();
                float top = -this.d.getInitPosition() * itemHeight;
                float bottom = (this.d.getItemsCount() - 1 - this.d.getInitPosition()) * itemHeight;
                if ((this.d.getTotalScrollY() <= top) || (this.d.getTotalScrollY() >= bottom))
                {
                    // Undoes the step so the scroll stays inside the first-to-last item range.
                    this.d.setTotalScrollY(this.d.getTotalScrollY() - this.b);
                    this.d.cancelFuture();
                    this.d.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.d.getHandler().sendEmptyMessage(1000);
            this.a -= this.b;
        }
    }
}
