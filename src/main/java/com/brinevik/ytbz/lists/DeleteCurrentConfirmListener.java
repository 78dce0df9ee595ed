/*
 * Dialog listener that dismisses the confirm dialog and, only on the positive button, starts task
 * 103 on the page, which MingLiInputPage handles by deleting the current record.
 */
package com.brinevik.ytbz.lists;

import android.content.DialogInterface;

import framework.TaskLauncher;

class DeleteCurrentConfirmListener implements DialogInterface.OnClickListener {
	
	final MingLiInputPage page;

	DeleteCurrentConfirmListener(MingLiInputPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			TaskLauncher.startTask(page.activity, page,
					103, 0L, true);
		}
	}
}
