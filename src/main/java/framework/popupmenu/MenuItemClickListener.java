/*
 * Callback receiving the tapped row's view, its MenuItem and its list position.
 */
package framework.popupmenu;

import android.view.View;

public interface MenuItemClickListener {
    void onMenuItemClick(View view, MenuItem menuItem, int position);
}
