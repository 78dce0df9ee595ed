/*
 * Closes the popup when the menu key is pressed while it is showing, and consumes that key event.
 */
package framework.popupmenu;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    final BasePopupMenu popup;
    KeyListener(BasePopupMenu popup) {
        this.popup = popup;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
            return true;
        }
        // Any other key falls through to normal handling.
        return false;
    }
}
