/*
 * Decorates a SpinnerAdapter by passing each call straight to the wrapped adapter, except getView.
 * getView sets the text of the closed spinner's view to 14 sp when that view is a TextView.
 * Drop-down rows come from getDropDownView unchanged, so only the selected-item view is resized.
 */
package framework;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class SpinnerAdapterWrapper
    implements SpinnerAdapter
{

    public SpinnerAdapterWrapper(SpinnerAdapter spinneradapter)
    {
        adapter = spinneradapter;
    }

    public int getCount()
    {
        return adapter.getCount();
    }

    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return adapter.getDropDownView(i, view, viewgroup);
    }

    public Object getItem(int i)
    {
        return adapter.getItem(i);
    }

    public long getItemId(int i)
    {
        return adapter.getItemId(i);
    }

    public int getItemViewType(int i)
    {
        return adapter.getItemViewType(i);
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The recycled view is passed on as given, so the wrapped adapter decides whether to reuse
        // it before the size is applied.
        View view1 = adapter.getView(i, view, viewgroup);
        // Any other view, including a layout that contains a TextView, is returned without
        // resizing.
        if (view1 instanceof TextView)
        {
            ((TextView)view1).setTextSize(14F);
        }
        return view1;
    }

    public int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    /**
     * Observers are registered on the wrapped adapter itself, so its data changes reach the
     * spinner directly.
     */
    public void registerDataSetObserver(DataSetObserver datasetobserver)
    {
        adapter.registerDataSetObserver(datasetobserver);
    }

    public void unregisterDataSetObserver(DataSetObserver datasetobserver)
    {
        adapter.unregisterDataSetObserver(datasetobserver);
    }

    private final SpinnerAdapter adapter;
}
