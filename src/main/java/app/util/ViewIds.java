/*
 * Android view helpers that find an effective view id, load a drawable and build a spinner
 * adapter.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;

public class ViewIds {
	// 视图的 id；没有 id 时取最近有 id 的上级视图的 id（列表行由此得到列表的 id）
	public static int getId(View view) {
		// Walks up through parents while the view has no id. It stops at the root, whose parent is
		// not a View, and then returns NO_ID.
		while (view.getId() == View.NO_ID) {
			final ViewParent parent = view.getParent();
			if (!(parent instanceof View)) {
				break;
			}
			view = (View) parent;
		}
		return view.getId();
	}

	public static Drawable loadDrawable(final Resources res, final int resId) {
		return res.getDrawable(resId);
	}

	/**
	 * Uses the platform layouts for the closed spinner row and for its dropdown rows.
	 */
	public static ArrayAdapter<String> createAdapter(final Context context, final String[] items) {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
