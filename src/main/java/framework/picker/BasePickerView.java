/*
 * A bottom-anchored dialog that holds three wheels and acts as their adapter and selection
 * listener. Each wheel's view tag (0, 1 or 2) routes adapter and selection calls to the abstract
 * getItemCount and getItemLabel and to the onWheelChanged hook. Subclasses load data in
 * initContext, which runs before the wheels are wired, and can add views in initView. Confirm
 * calls onConfirm, then destroy; cancel and dismissal also end in destroy. destroy clears every
 * reference, so the object is single-use after it closes.
 */
package framework.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.brinevik.ytbz.R;

/**
 * Picker控件的基础类。
 * 
 */
public abstract class BasePickerView implements DialogInterface.OnDismissListener, View.OnClickListener, WheelAdapter, OnItemSelectedListener
{
    /**
     * Wheels in wheelIds order; a subclass's wheels[0..2] match tags 0..2 only if the layout tags
     * them that way.
     */
    protected WheelView[] wheels = new WheelView[3];
    protected Context context;
    protected Dialog dialog;
    protected TextView resultView;
    protected OnPickListener listener;
    protected ViewGroup contentView;
    // 三个滚轮的控件ID
    private static final int[] wheelIds = { R.id.wheelView1, R.id.wheelView2, R.id.wheelView3 };

    /**
     * viewId null selects the default three-wheel layout; title may be a String, an Integer string
     * resource, or null to hide the title.
     */
    public BasePickerView(Context context, Integer viewId, OnPickListener listener, TextView resultView, Object title)
    {
        this.context = context;
        this.resultView = resultView;
        this.listener = listener;
        // Called before the adapters are set, so subclass data exists when the wheels first ask
        // for counts and labels.
        initContext(context);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(viewId == null ? R.layout.wheel3_pickerview : viewId, null);
        int i = -1;
        for (int id : wheelIds)
        {
            WheelView wv = (WheelView) contentView.findViewById(id);
            wv.setOnItemSelectedListener(this);
            wv.setAdapter(this);
            wv.setCyclic(false);
            // Pre-increment fills slots 0, 1 and 2 in the order of wheelIds.
            wheels[++i] = wv;
        }
        for (int id : new int[] { R.id.ok, R.id.cancel, R.id.pickerTitle })
        {
            TextView text = (TextView) contentView.findViewById(id);
            if (id == R.id.pickerTitle)
            {
                if (title != null)
                {
                    if (title instanceof String)
                    {
                        text.setText((String) title);
                    }
                    else
                    {
                        text.setText((Integer) title);
                    }
                }
                else
                {
                    // INVISIBLE keeps the title's space in the layout.
                    text.setVisibility(View.INVISIBLE);
                }
            }
            // The title stays clickable even when hidden; onClick routes it to onTitleClick, not
            // to confirm or cancel.
            text.setOnClickListener(this);
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(this);
        // setGravity and the MATCH_PARENT width make the dialog a full-width sheet at the bottom
        // of the screen.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        initView(contentView);
    }

    protected void initContext(Context context)
    {
    }

    protected void initView(ViewGroup contentView)
    {
    }

    public void show()
    {
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface di)
    {
        // Passes false because the dialog is already going away and must not be dismissed again.
        destroy(false);
    }

    /**
     * The wheel's tag must be a String holding an integer; any other tag throws here.
     */
    private int getTagIndex(View wv)
    {
        return Integer.parseInt((String) wv.getTag());
    }

    // 滚轮选中项改变时回调
    @Override
    public void onItemSelected(WheelView wv, int index)
    {
        onWheelChanged(wv, getTagIndex(wv), index);
    }
    
    protected void onWheelChanged(WheelView wv, int tag, int index)
    {
    }

    protected void onTitleClick(View v)
    {
    }
    
    /**
     * Both the buttons (dismiss true) and the dismiss listener (false) reach this method. After it
     * runs, context, dialog, wheels and listener are null, so no further calls may touch them.
     */
    protected void destroy(boolean dismiss)
    {
        if (dismiss)
        {
            dialog.dismiss();
        }
        context = null;
        dialog = null;
        contentView = null;
        resultView = null;
        wheels = null;
        listener = null;
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.pickerTitle)
        {
            onTitleClick(v);
        }
        else
        {
            // Only OK confirms; cancel falls through to destroy without notifying the listener.
            if (v.getId() == R.id.ok)
            {
                onConfirm(v);
            }
            destroy(true);
        }
    }

    // 滚轮的条目数
    @Override
    public int getItemsCount(WheelView wv)
    {
        return getItemCount(wv, getTagIndex(wv));
    }

    // 滚轮指定位置的条目
    @Override
    public Object getItem(WheelView wv, int index)
    {
        return getItemText(wv, index);
    }

    public String getItemText(WheelView wv, int index)
    {
        return getItemLabel(wv, getTagIndex(wv), index);
    }
    
    protected void notifyResult(Object[] result)
    {
        if (listener != null)
        {
            // resultView is passed back so a single listener can serve several pickers.
            listener.onPicked(resultView, result);
        }
    }

    protected abstract String getItemLabel(WheelView wv, int tag, int index);

    protected abstract int getItemCount(WheelView wv, int tag);
    
    protected abstract void onConfirm(View v);
}
