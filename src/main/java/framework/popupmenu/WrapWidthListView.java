/*
 * Sizes a ListView to the width of its widest row. onMeasure measures every adapter row without
 * constraints, adds horizontal padding and forces that as an exact width, leaving the height spec
 * as given.
 */
package framework.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WrapWidthListView extends ListView {
    public WrapWidthListView(Context context) {
        super(context);
    }

    public WrapWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the measured width of the widest item of the adapter.
     */
    private int measureContentWidth(Context context, ListAdapter adapter)
    {
        // One view is recycled per run of equal view types: itemView goes back to getView as the
        // convert view and is dropped when the type changes, so the adapter never receives a view
        // of the wrong type. The FrameLayout is a throwaway parent for inflation and is never
        // attached. An empty adapter gives 0.
        int width = 0;
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        View itemView = null;
        int itemType = 0;
        int count = adapter.getCount();
        FrameLayout parent = null;
        for (int i = 0; i < count; i++) {
            int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // E.g. a widest row of 200px with 8px padding on each side gives an exact width of 216px.
        int contentWidth = measureContentWidth(getContext(), getAdapter()) + getPaddingLeft() + getPaddingRight();

        int wrapWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        super.onMeasure(wrapWidthMeasureSpec, heightMeasureSpec);
    }
}
