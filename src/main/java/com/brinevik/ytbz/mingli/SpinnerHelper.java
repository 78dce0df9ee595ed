/*
 * Fills a spinner with a placeholder followed by the non-blank lines of DeviceInfo.getTypeNames,
 * and selects an entry by type index or by name. The static items list holds the current entries,
 * so buildItems must run before selectItem for the positions to line up.
 */
package com.brinevik.ytbz.mingli;

import android.content.Context;

import framework.SpinnerView;

import app.util.DeviceInfo;
import app.util.StringUtils;
import app.util.ViewIds;

import com.brinevik.ytbz.almanac.CalendarDataLoader;

import java.util.ArrayList;

public class SpinnerHelper {
	private static ArrayList items = new ArrayList();
	private static final String[] choices = { "请选择", "請選擇" };
	
	public static void bindSpinner(final Context ctx, SpinnerView spinner) {
		String[] arr = buildItems(ctx);
		spinner.setAdapter(ViewIds.createAdapter(ctx, arr));
	}
	

	public static void selectItem(final Context ctx, SpinnerView spinner,
			int type, String typeName) {
		// type indexes the raw split lines, while items has the placeholder first and no blank
		// lines, so the position comes from indexOf. Example: "A\nB" with type 1 gives "B", at
		// position 2 of the items list.
		if (StringUtils.isEmpty(typeName)) {
			if (type == -1)
				return;
			String text = DeviceInfo.getTypeNames(ctx);
			String[] arr = text.split("\n");
			if (type >= arr.length) {
				return;
			}
			typeName = arr[type];
		}
		int position = items.indexOf(typeName);
		// An unknown name is appended and the adapter is rebuilt so the new entry can be selected.
		if (position == -1) {
			items.add(typeName);
			position = items.size() - 1;
			String[] arr = new String[items.size()];
			items.toArray(arr);
			spinner.setAdapter(ViewIds.createAdapter(ctx, arr));
		}
		spinner.setSelection(position);
	}

	public static String[] buildItems(final Context ctx) {
		items.clear();
		// The mode picks one of the two placeholder strings, so it must be 0 or 1.
		int index = CalendarDataLoader.mode;
		items.add(choices[index]);
		String text = DeviceInfo.getTypeNames(ctx);
		text = text.trim();
		String[] arr = text.split("\n");

		for (String s : arr) {
			s = s.trim();
			if (s.length() != 0) {
				items.add(s);
			}
		}

		String[] arr2 = new String[items.size()];
		items.toArray(arr2);
		return arr2;
	}


}
