/*
 * Runs WheelView actions on this handler's thread by message code: 1000 redraws, 2000 starts a
 * fling scroll and 3000 reports the selected item. Any other code is ignored.
 */
package com.contrarywind.timer;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class MessageHandler extends Handler
{
    private final WheelView wheelView;

    public MessageHandler(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
            case 1000:
                this.wheelView.invalidate();
                return;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
            case 3000:
                this.wheelView.onItemSelected();
                return;
        }
    }
}
