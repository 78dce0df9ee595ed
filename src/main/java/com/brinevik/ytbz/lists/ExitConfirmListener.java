/*
 * Handles a dialog button click by ending the whole process, whatever button was pressed.
 */
package com.brinevik.ytbz.lists;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	final SettingsPage page;

	ExitConfirmListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Status 0 reports a normal exit.
		System.exit(0);
	}
}
