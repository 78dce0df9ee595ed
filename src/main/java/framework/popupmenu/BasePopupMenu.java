/*
 * Builds a drop-down menu in a focusable PopupWindow, with subclasses supplying the content view,
 * the list view inside it and the adapter. The constructor hands the same item list to the
 * adapter, so added items appear only after refresh notifies the adapter; show then anchors the
 * popup below a given view.
 */
package framework.popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public abstract class BasePopupMenu {
    private Context context;
    private ArrayList items;
    private ListView listView;
    ArrayAdapter adapter;
    MenuItemClickListener listener;
    PopupWindow popupWindow;

    protected abstract View createContentView(Context context);
    protected abstract ArrayAdapter createAdapter(Context context, ArrayList list);
    protected abstract ListView createListView(View contentView);

    /**
     * The abstract factory methods run from this constructor, before any subclass field
     * initializers, so they should depend only on their arguments.
     */
    public BasePopupMenu(Context context) {
        this.context = context;
        items = new ArrayList();

        View contentView = createContentView(context);
        contentView.setFocusableInTouchMode(true);

        adapter = createAdapter(context, items);
        listView = createListView(contentView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        contentView.setOnKeyListener(new KeyListener(this));;

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void onPrepare() {}

    public void addItem(int resId, int itemId) {
        addItem(context.getString(resId), itemId);
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void addItem(String text, int itemId) {
        items.add(new MenuItem(text, itemId));
    }

    /**
     * Needed after addItem, because adding to the shared list does not tell the adapter that its
     * data changed.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void show(View button) {
        this.popupWindow.showAsDropDown(button);
    }
}
