/*
 * Holds one list row's title view and JSON item, tied to its MingLiPage.
 */
package com.brinevik.ytbz.lists;

import android.widget.TextView;

import org.json.JSONObject;

class MingLiViewHolder {
	final MingLiPage page;
	TextView title;
	JSONObject item;

	MingLiViewHolder(MingLiPage mingLiPage) {
		page = mingLiPage;
	}
}
