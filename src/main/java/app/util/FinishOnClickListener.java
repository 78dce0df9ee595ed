/*
 * Dialog button listener that dismisses the dialog and, when constructed with finishActivity true,
 * also finishes the activity it was given.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	private final boolean finishActivity;
	private final Activity activity;

	FinishOnClickListener(boolean finishActivity, Activity activity) {
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishActivity) {
			activity.finish();
		}
	}
}
