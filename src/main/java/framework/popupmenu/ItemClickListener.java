/*
 * Turns a tap on a popup menu row into a MenuItem callback, then closes the popup.
 */
package framework.popupmenu;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BasePopupMenu popup;
    ItemClickListener(BasePopupMenu popup) {
        this.popup = popup;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuItem item = (MenuItem)popup.adapter.getItem(position);
        // The listener may be null; the popup still closes after any tap.
        if(popup.listener != null) {
            popup.listener.onMenuItemClick(view, item, position);
        }
        popup.popupWindow.dismiss();
    }
}
