/*
 * Lists the saved records from MingLiManager.records, narrowed by a category spinner and a name
 * search box. filter builds a new items array for MingLiAdapter and puts the match count in the
 * header; text edits and spinner changes both call it. The static refresh lets other code re-run
 * the filter on the attached page. A long press stores the record id and shows a delete
 * confirmation. Task message 3000 deletes that id in the background, then refilters and reports
 * success. A row click loads the record as current and returns home.
 */
package com.brinevik.ytbz.lists;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brinevik.ytbz.MainActivity;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.mingli.MingLiManager;
import com.brinevik.ytbz.mingli.SpinnerHelper;

import app.AppUtils;
import app.util.DialogUtil;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.ViewIds;

import framework.BasePage;
import framework.SpinnerView;
import framework.TaskCallback;
import framework.ToolBarListView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MingLiPage extends BasePage implements TextWatcher,
		View.OnLongClickListener, AdapterView.OnItemSelectedListener, TaskCallback {
	/**
	 * Set in attach and cleared in init; refresh does nothing while it is null.
	 */
	private static MingLiPage instance;
	private SpinnerView categorySpinner;
	MingLiAdapter adapter;
	ToolBarListView listView;
	private EditText searchText;
	JSONArray items = new JSONArray();
	/**
	 * Id of the record last long-pressed, kept for the background delete. It is null if that
	 * record has no id.
	 */
	private String deleteId;

	public static void refresh() {
		if (instance != null) {
			instance.filter(instance.searchText.getText().toString());
		}
	}

	private void filter(String text) {
		// showAll checks the untrimmed length, so text of only spaces is not showAll. It trims to
		// "", which matches every record with a non-null name.
		String keyword = text != null ? text.trim() : null;
		boolean showAll = text == null || text.length() == 0;
		int pos = categorySpinner.getSelectedItemPosition();
		// position 0 means all categories
		Integer type = pos < 1 ? null : pos - 1;
		JSONArray list = MingLiManager.records;
		items = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JsonUtil.getObjectAt(list, i);
			// Records with no type count as type 0.
			int t = JsonUtil.optInt(item, "type", 0);
			if (type != null && type.intValue() != t)
				continue;
			String name = JsonUtil.optString(item, "name", null);
			if (showAll || (name != null && name.contains(keyword))) {
				items.put(item);
			}
		}
		String s = String.format(StringUtil.translate("命例列表 [共%d条]"), items.length());
		listView.setHeaderTitle(s, adapter);
	}

	@Override
	public void init() {
		// Clears the static reference until attach sets it again.
		instance = null;
		super.init();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != android.app.Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// Keeps the selected category name, rebinds the spinner and selects that name again.
		case 8000:
			// rebind the categories and reselect the previous one
			String cat = (String) categorySpinner.getSelectedItem();
			SpinnerHelper.bindSpinner(activity, categorySpinner);
			SpinnerHelper.selectItem(activity, categorySpinner, -1, cat);
			break;
		}
	}

	@Override
	public void onStart(Message msg) {
	}

	@Override
	public void attach(MainActivity activity, int pageNum) {
		// Set before anything else so refresh can reach this page once it is attached.
		instance = this;
		super.attach(activity, pageNum);
		searchText = (EditText) findView(R.id.searchMingLiTextView);
		searchText.addTextChangedListener(this);

		categorySpinner = (SpinnerView) findView(R.id.queryMingLiCategorySpinner);
		SpinnerHelper.bindSpinner(activity, categorySpinner);
		categorySpinner.setOnItemSelectedListener(this);

		listView = (ToolBarListView) findView(R.id.mingLiListView);
		adapter = new MingLiAdapter(this);

		View toolBar = findView(R.id.toolBar);
		// 将在消息队列中，等待何时实际执行
		toolBar.post(new SetupListRunnable(this, toolBar));
	}

	@Override
	public boolean onFinish(Message msg, Exception e) {
		return false;
	}

	@Override
	public void afterTextChanged(Editable text) {
		String key = text.toString();
		filter(key);
	}

	@Override
	public void doInBackground(Message msg) {
		// delete task
		if (msg.what == 3000) {
			// Uses the id saved by the last long press.
			MingLiManager.deleteRecord(deleteId);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onResult(Message msg) {
		if (msg.what == 3000) {
			// Filters the manager's records again with the current search text and category.
			refresh();
			AppUtils.showMessageRes(R.string.delete_mingli_success);
		}
	}

	@Override
	public void onCancel(Message msg) {
	}

	@Override
	public void onClick(View v) throws IOException {
		int id = ViewIds.getId(v);
		switch (id) {
		case R.id.mingLiListView:
			// The row's tag holds the holder set by the adapter, so its record becomes the current
			// one.
			MingLiViewHolder holder = (MingLiViewHolder) v.getTag();
			MingLiManager.fillCurrent(holder.item);
			activity.returnToHome();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		String searchKey = searchText.getText().toString();
		// A category change keeps the typed search text.
		filter(searchKey);
	}

	@Override
	public boolean onLongClick(View v) {
		MingLiViewHolder holder = (MingLiViewHolder) v.getTag();
		// Saved now because the dialog answers later.
		deleteId = JsonUtil.optString(holder.item, "id", null);
		DialogUtil.showConfirmDialog(activity, R.string.confirm, R.string.confirm_delete_mingli,
				R.string.ok, R.string.cancel, new DeleteConfirmListener(this));
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
