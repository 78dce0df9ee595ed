/*
 * Radio button drawn by hand: with the default drawable and background removed, onDraw paints a
 * grey 8dp-radius ring at the left, centered vertically, and a blue 4dp-radius dot inside it when
 * checked; setChecked triggers the redraw.
 */
package framework.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.util.DisplayUtil;

public class UIRadioButton extends RadioButton {
    private Paint paint;

    public UIRadioButton(Context context) {
        super(context);
        init();
    }

    public UIRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xffa3a3a3);
        paint.setStyle(Paint.Style.STROKE);

        int radius      = DisplayUtil.dpToPx(getContext(), 8f);
        int strokeWidth = DisplayUtil.dpToPx(getContext(), 1f);
        // The center is one stroke width past the radius so the ring's left edge is not clipped;
        // e.g. at 2x density a radius of 16 and a stroke of 2 give cx 18.
        int cx          = radius + strokeWidth;
        int cy          = getHeight() / 2;

        canvas.drawCircle(cx, cy, radius, paint);

        if( isChecked() ) {
            paint.setColor(0xff46a9ff);
            radius = DisplayUtil.dpToPx(getContext(), 4f);
            // FILL_AND_STROKE grows the dot by half the stroke width beyond its 4dp radius.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    private void init() {
        int strokeWidth = DisplayUtil.dpToPx(getContext(), 1f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        setBackground(null);

        setButtonDrawable(null);
    }
}
