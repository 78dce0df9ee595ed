/*
 * Sets the toolbar as the page list's header and attaches the adapter.
 */
package com.brinevik.ytbz.lists;

import android.view.View;

class ShenShaSetupRunnable implements Runnable {
	final ShenShaPage page;
	private final View toolBar;

	ShenShaSetupRunnable(ShenShaPage shenShaPage, View toolBar) {
		page = shenShaPage;
		this.toolBar = toolBar;
	}

	@Override
	public void run() {
		page.listView.setHeaderView(toolBar);
		page.listView.setAdapter(page.adapter);
		// Runs the page's text-change handler once with a null Editable, after the adapter is
		// attached.
		page.afterTextChanged(null);
	}
}
