/*
 * List adapter over the page's filtered collection that shows each BaseRule's star name, reusing
 * recycled rows through a ShenShaViewHolder kept in the row's tag.
 */
package com.brinevik.ytbz.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.ytbz.R;

import app.fortune.pillar.BaseRule;

class ShenShaAdapter extends BaseAdapter {
	final ShenShaPage page;

	ShenShaAdapter(ShenShaPage shenShaPage) {
		page = shenShaPage;
	}

	@Override
	public int getCount() {
		return page.filtered.size();
	}

	@Override
	public Object getItem(int position) {
		return page.filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a slot in the current filtered order, not
		// a particular rule.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseRule item = (BaseRule) page.filtered.get(position);
		ShenShaViewHolder holder;
		// A null convertView means no row to recycle: inflate one, find its title by tag and store
		// the holder, so reused rows skip that lookup.
		if (convertView == null) {
			holder = new ShenShaViewHolder(page);
			convertView = LayoutInflater.from(page.activity).inflate(R.layout.list_item_shensha,
					null, false);
			holder.title = (TextView) convertView.findViewWithTag("title");
			convertView.setTag(holder);
		} else {
			holder = (ShenShaViewHolder) convertView.getTag();
		}
		holder.item = item;
		holder.title.setText(item.getStarName());
		return convertView;
	}
}
