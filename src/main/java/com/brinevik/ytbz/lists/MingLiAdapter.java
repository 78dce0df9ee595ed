/*
 * Turns the page's current JSON record array into list rows, one per record. Each row's text is
 * built as a small HTML string: name, sex, optional home place and coordinates, then a grey line
 * with calendar kind, date and time. Row views are reused through a view holder kept in the view's
 * tag. The holder also carries the row's JSON object, so the page's long-click handler can tell
 * which record was pressed.
 */
package com.brinevik.ytbz.lists;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.ytbz.R;

import app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MingLiAdapter extends BaseAdapter {
	final MingLiPage page;

	MingLiAdapter(MingLiPage mingLiPage) {
		page = mingLiPage;
	}

	@Override
	public int getCount() {
		// Reads page.items on each call; the page's filter swaps in a new array instead of editing
		// the old one.
		return page.items.length();
	}

	@Override
	public Object getItem(int position) {
		return JsonUtil.getObjectAt(page.items, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject item = JsonUtil.getObjectAt(page.items, position);
		MingLiViewHolder holder;
		// A fresh row looks up its title by the tag "title", keeps the holder as its tag and sends
		// long presses to the page. A recycled row already carries its holder.
		if (convertView == null) {
			holder = new MingLiViewHolder(page);
			convertView = LayoutInflater.from(page.activity).inflate(R.layout.list_item_mingli, null, false);
			holder.title = (TextView) convertView.findViewWithTag("title");
			convertView.setTag(holder);
			convertView.setOnLongClickListener(page);
		} else {
			holder = (MingLiViewHolder) convertView.getTag();
		}
		StringBuilder sb = new StringBuilder();
		String name = JsonUtil.optString(item, "name", null);
		sb.append(name);
		int sex = JsonUtil.optInt(item, "sex", 0);
		sb.append(" ");
		// A sex of 0, or a missing sex (defaults to 0), shows 男; any other value shows 女.
		sb.append(sex == 0 ? "男" : "女");
		sb.append(" ");

		String homePlace = JsonUtil.optString(item, "homePlace", null);
		// Skips both a missing home place and the literal text "null".
		if (homePlace != null && !"null".equals(homePlace)) {
			sb.append(homePlace);
			sb.append(" ");
		}
		double longitude = JsonUtil.optDouble(item, "longitude", 0.0);
		sb.append("经:");
		sb.append(longitude);
		sb.append(" 纬:");
		sb.append(JsonUtil.optDouble(item, "latitude", 0.0).doubleValue());
		sb.append("<br/>");
		// If any of isYangLi, year, month, day, hour or minute is missing, the rest of this block
		// is skipped and the text appended so far stays. Year 1990, month 5, day 3, hour 8 and
		// minute 30 give "1990-5-3 8:30:00".
		try {
			sb.append("<font color=\"#828282\">");
			if (item.getBoolean("isYangLi")) {
				sb.append("公历");
				sb.append(item.get("year") + "-" + item.getString("month") + "-"
						+ item.getString("day"));
			} else {
				sb.append("农历");
				sb.append(item.get("year") + "-" + item.getString("month") + "-"
						+ item.getString("day"));
			}
			sb.append(" ");
			sb.append(item.getString("hour") + ":" + item.getString("minute") + ":00");
			sb.append("</font>");
		} catch (JSONException e) {
		}
		// Set on every bind, so a recycled row always points at the record it now shows.
		holder.item = item;
		holder.title.setText(Html.fromHtml(sb.toString()));
		convertView.setFocusable(false);
		return convertView;
	}
}
