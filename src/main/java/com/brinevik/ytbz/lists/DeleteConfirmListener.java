/*
 * Closes the dialog on any button and, only for the positive button, passes the page and its
 * activity to TaskLauncher.startTask.
 */
package com.brinevik.ytbz.lists;

import android.content.DialogInterface;

import framework.TaskLauncher;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MingLiPage page;

	DeleteConfirmListener(MingLiPage mingLiPage) {
		page = mingLiPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// start the delete task
			TaskLauncher.startTask(page.activity, page,
					3000, 0L, true);
		}
	}
}
