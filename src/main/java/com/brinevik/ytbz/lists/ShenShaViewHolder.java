/*
 * Per-row cache of the title view and the BaseRule it shows, for adapter reuse.
 */
package com.brinevik.ytbz.lists;

import android.widget.TextView;

import app.fortune.pillar.BaseRule;

class ShenShaViewHolder {
	TextView title;
	BaseRule item;

	final ShenShaPage page;

	ShenShaViewHolder(ShenShaPage shenShaPage) {
		page = shenShaPage;
	}
}
