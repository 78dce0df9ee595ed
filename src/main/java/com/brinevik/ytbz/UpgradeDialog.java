/*
 * Shows an upgrade confirmation dialog and acts as its button listener. show stores the caller's
 * listener and opens the dialog. onClick opens the download URL on the positive button and then
 * hands every click to the stored listener, so show must run before any click arrives.
 */
package com.brinevik.ytbz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.DialogUtil;

/**
 * 升级提示：显示升级说明，确定后打开下载地址。
 */
public class UpgradeDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String downloadPath;
	private DialogInterface.OnClickListener listener;

	public UpgradeDialog(Activity activity, String downloadPath) {
		this.activity = activity;
		this.downloadPath = downloadPath;
	}

	public void show(DialogInterface.OnClickListener listener, String upgradeMsg) {
		this.listener = listener;
		DialogUtil.showConfirmDialog(activity, R.string.prompt, upgradeMsg, R.string.ok, R.string.cancel, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// ACTION_VIEW on the parsed URL lets the system choose an app to open the download
			// path.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadPath)));
		}
		listener.onClick(dialog, which);
	}
}
