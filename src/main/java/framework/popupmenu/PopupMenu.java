/*
 * Supplies the concrete views for BasePopupMenu: the inflated popup_menu layout as content, its
 * menu_listview as the list, and an ArrayAdapter that renders each entry with popup_menu_item.
 */
package framework.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinevik.ytbz.R;

import java.util.ArrayList;

public class PopupMenu extends BasePopupMenu {
    public PopupMenu(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        // With a null root, layout_ attributes on the layout's root element are ignored.
        return LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
    }

    @Override
    protected ArrayAdapter createAdapter(Context context, ArrayList list) {
        return new ArrayAdapter(context, R.layout.popup_menu_item, list);
    }

    @Override
    protected ListView createListView(View contentView) {
        return (ListView) contentView.findViewById(R.id.menu_listview);
    }
}
