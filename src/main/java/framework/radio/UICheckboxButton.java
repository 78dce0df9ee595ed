/*
 * Checkbox drawn by hand: the stock button drawable and background are removed, and onDraw paints
 * a grey 16dp square outline at the left, centered vertically, with a blue check glyph centered in
 * it when checked. setChecked forces a redraw so the box follows the state.
 */
package framework.radio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.util.DisplayUtil;

public class UICheckboxButton extends CheckBox {
    private Paint paint;

    public UICheckboxButton(Context context) {
        super(context);
        init();
    }

    public UICheckboxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UICheckboxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xffa3a3a3);
        paint.setStyle(Paint.Style.STROKE);

        int size        = DisplayUtil.dpToPx(getContext(), 16f);
        int strokeWidth = DisplayUtil.dpToPx(getContext(), 1f);
        // The box is centered vertically and inset one stroke width from the left so the outline
        // is not clipped; e.g. a 48px height at 2x density gives size 32 and top 8.
        int top         = (getHeight() - size) / 2;
        int left        = strokeWidth;
        Rect rect       = new Rect(left, top, left + size, top + size);
        canvas.drawRect(rect, paint);

        if( isChecked() ) {
            paint.setColor(0xff46a9ff);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Baseline that centers the glyph vertically: half the text's top-to-bottom extent
            // minus its bottom metric, offset from the box's center.
            float centerY        = (fm.bottom - fm.top) / 2 - fm.bottom + rect.centerY();
            canvas.drawText("√", rect.centerX(), centerY, paint);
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
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 16f));
        setBackground(null);

        setButtonDrawable(null);
    }
}
