// Stand-in for the Android-PickerView wheel view library (com.contrarywind.view.WheelView); see the class comment.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.timer.MessageHandler;
import com.contrarywind.timer.SmoothScrollTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Android-PickerView's WheelView (Bigkoo / contrarywind), written from its callers: the in-tree
 * WheelAdapter, OnItemSelectedListener, MessageHandler and SmoothScrollTimerTask, and framework.picker.
 * Offset scheme as upstream: the item under the centre is initPosition + totalScrollY / itemHeight.
 * The item count is re-read from the adapter on every draw. A drag scrolls; on release the wheel snaps
 * to the nearest item (SmoothScrollTimerTask), and then onItemSelected() tells the listener.
 */
public class WheelView extends View
{
    /** Android-PickerView's WheelView.ACTION: what started a smooth scroll. */
    public enum ACTION
    {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE = 5;

    private final Handler handler = new MessageHandler(this);
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean loop;
    private int initPosition;
    private volatile float totalScrollY;
    private float itemHeight;
    private float previousY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context)
    {
        this(context, null);
    }

    /**
     * Only View reads attrs here. The library also takes text size, colours, gravity and divider
     * settings from its own attributes, whereas this stub always uses 18sp text, fixed colours and
     * an item height of 2.2 times the text size.
     */
    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter)
    {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic)
    {
        loop = cyclic;
    }

    public void setCurrentItem(int index)
    {
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem()
    {
        int n = getItemsCount();
        if (n <= 0) return 0;
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return loop ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    @Override
    public Handler getHandler()
    {
        return handler;
    }

    public int getItemsCount()
    {
        return adapter == null ? 0 : adapter.getItemsCount(this);
    }

    public int getInitPosition()
    {
        return initPosition;
    }

    public float getItemHeight()
    {
        return itemHeight;
    }

    public float getTotalScrollY()
    {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY)
    {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public void cancelFuture()
    {
        if (future != null && !future.isCancelled())
        {
            future.cancel(true);
            future = null;
        }
    }

    /** snaps to the nearest item */
    public void smoothScroll(ACTION action)
    {
        cancelFuture();
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        offset = offset > itemHeight / 2 ? itemHeight - offset : -offset;
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, (int) offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected()
    {
        if (listener != null) listener.onItemSelected(this, getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = (int) (itemHeight * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int n = getItemsCount();
        float centerY = getHeight() / 2f;
        paint.setColor(0xffd5d5d5);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        if (n <= 0) return;
        int current = getCurrentItem();
        if (!loop && current != initPosition + Math.round(totalScrollY / itemHeight))
        {
            // the item count shrank under the current item: keep to the last item, as upstream does
            initPosition = current;
            totalScrollY = 0;
        }
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++)
        {
            int index = initPosition + change + i;
            if (loop) index = ((index % n) + n) % n;
            else if (index < 0 || index >= n) continue;
            float y = centerY + i * itemHeight - offset;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? 0xff2a2a2a : 0xffa8a8a8);
            canvas.drawText(String.valueOf(adapter.getItem(this, index)), getWidth() / 2f, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += previousY - event.getRawY();
                previousY = event.getRawY();
                if (!loop)
                {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Any release only snaps to the nearest item. Here a fling does not coast and a
                // tap does not bring the tapped item to the centre, both of which the library
                // does.
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
