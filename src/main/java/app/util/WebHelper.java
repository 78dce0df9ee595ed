/*
 * Hides the soft keyboard of an activity's window; bindActivity only delegates to hideKeyboard.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WebHelper {

	// 页面按钮点击时先收起该界面的软键盘（如备注输入框）
	public static void bindActivity(Activity activity) {
		hideKeyboard(activity);
	}
	
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		final View view = activity.getWindow().peekDecorView();
		// peekDecorView returns null while the window has no decor view, in which case nothing is
		// hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
