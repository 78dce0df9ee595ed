/*
 * Runnable that sets the given toolbar view as the header of the page's list, then attaches the
 * page's adapter to that list.
 */
package com.brinevik.ytbz.lists;

import android.view.View;

class SetupListRunnable implements Runnable {
	private final View toolBar;
	final MingLiPage page;

	SetupListRunnable(MingLiPage mingLiPage, View toolBar) {
		page = mingLiPage;
		this.toolBar = toolBar;
	}

	@Override
	public void run() {
		page.listView.setHeaderView(toolBar);
		page.listView.setAdapter(page.adapter);
	}
}
