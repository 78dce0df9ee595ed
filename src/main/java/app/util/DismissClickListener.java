/*
 * Dismisses the clicked dialog; showAlertDialog uses it when no listener is given.
 */
package app.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
