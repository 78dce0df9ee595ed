// Stand-in for the SHSegmentControl widget library (com.sevenheaven.segmentcontrol); see the class comment.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SHSegmentControl library (7heaven/SHSegmentControl), written from its callers.
 * Segment labels come from {@code android:text}, separated by '|', e.g. {@code android:text="阳历|阴历"}.
 * A tap selects the tapped segment and then calls {@link #performClick()}, so {@code android:onClick}
 * or {@code setOnClickListener} learn of the change and read {@link #getSelectedIndex()}.
 */
public class SegmentControl extends View {
    private static final int COLOR = 0xff46a9ff;
    private String[] texts = new String[0];
    private int selectedIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Labels come only from android:text. The library reads them from its own texts
            // attribute, along with colours, corner radius and direction, which this stub ignores:
            // it always lays segments side by side in one colour with square corners.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) texts = text.toString().split("\\|");
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        for (String t : texts) w = Math.max(w, paint.measureText(t));
        int width = (int) ((w + 24 * density) * texts.length);
        int height = (int) (-paint.ascent() + paint.descent() + 16 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = texts.length;
        if (n == 0) return;
        float stroke = density;
        float segW = (float) getWidth() / n;
        RectF rect = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStrokeWidth(stroke);
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.FILL);
        if (selectedIndex >= 0 && selectedIndex < n)
            canvas.drawRect(selectedIndex * segW, 0, (selectedIndex + 1) * segW, getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < n; i++) {
            if (i > 0) canvas.drawLine(i * segW, 0, i * segW, getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedIndex ? 0xffffffff : COLOR);
            canvas.drawText(texts[i], (i + 0.5f) * segW, baseline, paint);
            paint.setColor(COLOR);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * texts.length / Math.max(1, getWidth()));
            setSelectedIndex(Math.max(0, Math.min(texts.length - 1, index)));
            performClick();
        }
        return true;
    }
}
