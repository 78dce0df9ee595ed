package com.brinevik.ytbz.lists;

import android.content.DialogInterface;

import framework.TaskLauncher;

class SaveConfirmListener implements DialogInterface.OnClickListener {
	
	final MingLiInputPage page;

	SaveConfirmListener(MingLiInputPage page) {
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
