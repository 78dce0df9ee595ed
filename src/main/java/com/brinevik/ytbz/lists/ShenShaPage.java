/*
 * Lists rules from ChartInterpreter.LIST, filtered by name and by a two-way type segment, and
 * opens a rule's text in a web page. In segment index 1 the list also includes a fixed set of
 * entries given codes from 1000 up. open sends codes below 1000 to ChartInterpreter.getRule and
 * the rest to the fixed list. loadText drops the text up to a closing tag. afterTextChanged
 * rebuilds filtered, and a segment click runs it again with the current text.
 */
package com.brinevik.ytbz.lists;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.brinevik.ytbz.ChartInterpreter;
import com.brinevik.ytbz.MainActivity;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.WebActivity;

import app.fortune.gate.SpiritEntry;
import app.fortune.pillar.BaseRule;

import app.util.StringUtil;
import app.util.ViewIds;

import framework.BasePage;
import framework.ToolBarListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShenShaPage extends BasePage implements TextWatcher {

	private static final List shenShaItems = new ArrayList();
	static {
		String shenShaText = StringUtil.translate("小儿关煞总论|论小儿关煞|论弓与箭|送替身和化解小儿关煞|捉拿夜啼鬼|《小儿惊书》咒|小儿保惊咒|小孩八字扎根|戴锁子与拜干娘");
		String[] starNames = shenShaText.split("\\|");
		// these entries use codes from 1000 upwards
		int n = 999;
		for (String name : starNames) {
			shenShaItems.add(new SpiritEntry(++n, name));
		}
	}

	public static void open(Activity activity, int type) {
		try {
			if (type < 1000) {
				BaseRule item = ChartInterpreter.getRule(activity, type);
				openItem(activity, item);
			} else {
				// Code 1003 maps to index 3, the fourth entry, because codes follow list order.
				BaseRule item = (BaseRule) shenShaItems.get(type - 1000);
				String text = loadText(activity, item.starCode);
				WebActivity.openHtmlPage(activity, item.getStarName(), text);
			}
		} catch (Exception e) {
		}
	}

	private static void openWeb(Activity activity, int starCode, String name)
			throws IOException {
		WebActivity.openHtmlPage(activity, name, loadText(activity, starCode));
	}

	private static void openItem(Activity activity, BaseRule item)
			throws IOException {
		openWeb(activity, item.starCode, item.getStarName());
	}

	final List filtered = new ArrayList();
	ShenShaAdapter adapter;
	ToolBarListView listView;
	private SegmentControl typeSegment;
	private EditText searchText;

	private void collect(List source, String key, boolean isEmptyKey,
			boolean isActive) {
		for (Iterator itor = source.iterator(); itor.hasNext();) {
			BaseRule item = (BaseRule) itor.next();
			// Segment 1 keeps only rules with childGate set; the other segment keeps only those
			// without it.
			if (item.childGate != isActive) {
				continue;
			}
			// A key of only spaces is not empty but trims to "", so every rule matches.
			if (isEmptyKey || item.getStarName().contains(key)) {
				filtered.add(item);
			}
		}
	}

	private static String loadText(Activity activity, int starCode) {
		String text = ChartInterpreter.getRuleText(activity, starCode);
		// drop everything up to and including the closing </f> tag
		int start = text.indexOf("</f>");
		if (start != -1) {
			// 4 is the length of "</f>", so "<f>Title</f>Body" becomes "Body". Text without the
			// tag is unchanged.
			start += 4;
			text = text.substring(start);
		}
		return text;
	}

	@Override
	public void attach(MainActivity activity, int pageNum) {
		super.attach(activity, pageNum);
		// Looked up on the activity itself, not through findView.
		typeSegment = (SegmentControl) activity
				.findViewById(R.id.shenShaTypeSegment);
		searchText = (EditText) findView(R.id.searchShenShaTextView);
		searchText.addTextChangedListener(this);
		listView = (ToolBarListView) findView(R.id.shenShaListView);
		adapter = new ShenShaAdapter(this);
		View toolBar = findView(R.id.toolBar);
		toolBar.post(new ShenShaSetupRunnable(this, toolBar));
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s == null ? null : s.toString().trim();
		boolean isEmptyKey = s == null || s.length() == 0;
		filtered.clear();

		boolean isActive = typeSegment.getSelectedIndex() == 1;
		if (isActive) {
			collect(shenShaItems, key, isEmptyKey, isActive);
		}
		// Fixed entries go in first. If 9 of them match and then 5 rules do, the header shows 14 -
		// 9 = 5.
		int count = filtered.size();
		collect(ChartInterpreter.LIST, key, isEmptyKey, isActive);

		// only the matches from ChartInterpreter.LIST are counted
		String s2 = String.format(StringUtil.translate("神煞列表 [共%d个]"),
				filtered.size() - count);
		listView.setHeaderTitle(s2, adapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) throws IOException {
		int id = ViewIds.getId(v);
		switch (id) {
			case R.id.shenShaTypeSegment:
				// Switching segments reruns the filter with the current search text.
				afterTextChanged(searchText.getText());
				break;
			case R.id.shenShaListView:
				ShenShaViewHolder holder = (ShenShaViewHolder) v.getTag();
				BaseRule item = holder.item;
				// Opens by starCode through loadText directly, without the code-range split that
				// open does.
				openItem(activity, item);
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
