/*
 * Draws a menu icon of three small squares, each followed by a horizontal line, stacked top,
 * middle and bottom. Touch events set or clear a pressed flag and force a redraw, so onDraw paints
 * light grey while pressed and white otherwise.
 */
package framework.popupmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DisplayUtil;

public class MenuButton extends View {
    /**
     * Stroke width is fixed in initPaint; the color is reset on every draw.
     */
    private Paint paint;
    private boolean pressed;

    public MenuButton(Context context) {
        super(context);
        initPaint();
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        int strokeWidth = DisplayUtil.dpToPx(getContext(), 2f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_CANCEL also clears the flag so an interrupted gesture does not leave the icon
        // grey; super still handles the event, so normal click handling runs.
        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(pressed ? 0xffd3d3d3 : 0xffffffff);

        int padding    = DisplayUtil.dpToPx(getContext(), 2f);
        int wMargin    = DisplayUtil.dpToPx(getContext(), 5f);
        int hMargin    = DisplayUtil.dpToPx(getContext(), 7f);
        int lengend    = DisplayUtil.dpToPx(getContext(), 4f);

        int w          = getWidth();
        int h          = getHeight();
        int lx         = wMargin + lengend + (int)paint.getStrokeWidth();
        int rx         = w - wMargin * 2;
        // The top row sits at hMargin, the bottom row lengend above h minus hMargin, and the
        // middle at (h - lengend)/2 so it is centered; e.g. h=100px with hMargin 14 and lengend 8
        // puts squares at y 14, 46 and 78.
        int by         = h - hMargin - lengend;
        int maxY       = (h - lengend) / 2;
        int minY       = hMargin;


        //first dot
        canvas.drawRect(wMargin, minY, wMargin + lengend, minY + lengend, paint);
        // Each line is padding (2dp, half the 4dp square) below the square's top, so it runs
        // through the square's middle.
        canvas.drawLine(lx, minY + padding, rx, minY + padding, paint);

        //secord dot
        canvas.drawRect(wMargin, maxY, wMargin + lengend, maxY + lengend, paint);
        canvas.drawLine(lx, maxY + padding, rx, maxY + padding, paint);

        //thrid dot
        canvas.drawRect(wMargin, by, wMargin + lengend, by + lengend, paint);
        canvas.drawLine(lx, by + padding, rx, by + padding, paint);
    }
}
