/*
 * Checks for an active, connected network and, if there is none, shows a warning dialog whose OK
 * button can also finish the activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.ytbz.R;

import framework.AlertDialogBuilder;

public class NetworkUtils {

	public static boolean checkNetworkOrAlert(Activity ac, boolean exitOnClick) {
		if (!isNetworkConnected(ac)) {
			AlertDialogBuilder builder = new AlertDialogBuilder(ac);
			builder.setTitle(R.string.warn);
			builder.setMessage(R.string.network_is_not_available);
			// The dialog does not block: the method returns false at once, and only with
			// exitOnClick true does pressing OK close the activity.
			builder.setPositiveButton(R.string.ok, new FinishOnClickListener(exitOnClick, ac));
			builder.create().show();
			return false;
		}
		return true;
	}

	public static boolean isNetworkConnected(final Context context) {

		// Any exception, a missing service, no active network or a state other than CONNECTED all
		// yield false.
		try {
			final ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}

			final NetworkInfo info = manager.getActiveNetworkInfo();

			if (info == null || !info.isConnected()) {
				return false;
			}

			if (info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
