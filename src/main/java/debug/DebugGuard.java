/*
 * Keeps a global debug switch and shows an alert dialog through DialogUtil.
 */
package debug;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.DialogUtil;

public class DebugGuard {
	/**
	 * Public and static, so any code can read or set it directly as well as through setEnabled.
	 */
	public static boolean enabled;

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static void showDialog(Activity activity, int title, Object message, int positiveLabel,
			DialogInterface.OnClickListener listener) {
		DialogUtil.showAlertDialog(activity, title, message, positiveLabel, listener);
	}
}
