/*
 * Edits the current birth record held in MingLiManager.current through a form page, and runs its
 * actions as background tasks. attach binds the widgets, and refreshView copies the record into
 * them. Pickers, the zodiac dialogs and onPicked write dates and times back into the record, while
 * collectForm copies the remaining fields just before a save. Menu items and buttons start tasks
 * by code through TaskLauncher (100 chart, 102 save, 103 delete, 104 sync); doInBackground does
 * the work for each code, and onResult reports back or opens PaiPanResultActivity. The static
 * instance points at the attached page and is cleared again by init.
 */
package com.brinevik.ytbz.lists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.AppUtils;
import app.util.DeviceInfo;
import app.util.DeviceUtils;
import app.util.DialogUtil;
import app.util.HttpUtils;
import app.util.StringUtils;
import app.util.ViewIds;

import com.brinevik.ytbz.BzftActivity;
import com.brinevik.ytbz.ChartInterpreter;
import com.brinevik.ytbz.InputPlaceActivity;
import com.brinevik.ytbz.MainActivity;
import com.brinevik.ytbz.PaiPanResultActivity;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.almanac.BaziPage;
import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartOptions;
import com.brinevik.ytbz.chart.ChartTime;
import com.brinevik.ytbz.chart.MingLiRecord;
import com.brinevik.ytbz.mingli.MingLiManager;
import com.brinevik.ytbz.mingli.SpinnerHelper;

import framework.BasePage;
import framework.DateInputDialogs;
import framework.SpinnerView;
import framework.TaskCallback;
import framework.TaskLauncher;
import framework.picker.DatePickerView;
import framework.picker.OnPickListener;
import framework.picker.TimePickerView;
import framework.popupmenu.MenuItem;
import framework.popupmenu.MenuItemClickListener;
import framework.popupmenu.PopupMenu;
import framework.radio.UICheckboxButton;
import framework.radio.UIRadioGroupView;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import ganzhi.GanZhiTable;

public class MingLiInputPage extends BasePage implements AdapterView.OnItemClickListener,
		OnPickListener, MenuItemClickListener, TaskCallback {

	/**
	 * Set in attach and cleared in init, so other code can reach the attached page; it is null
	 * before attach.
	 */
	public static MingLiInputPage instance;

	private EditText nameEdit;
	private UIRadioGroupView sexGroup;
	private Button dateButton;
	private Button timeButton;
	private Button placeButton;
	private UICheckboxButton trueSunTimeBox;
	private SpinnerView categorySpinner;
	private EditText memoEdit;
	private PopupMenu popupMenu;
	/**
	 * Stage of the two-step zodiac dialog: 901 while the zodiac list is open, 902 while the list
	 * of years is open. onItemClick branches on it.
	 */
	private int dialogMode;
	private static final int GEN_MAX_YEAR = 12;
	/**
	 * Years shown in the second zodiac dialog, indexed like its rows; onItemClick fills only the
	 * first ten of the twelve slots.
	 */
	private final int[] zodiacYears = new int[GEN_MAX_YEAR];
	/**
	 * JSON of the record produced by collectForm and uploaded by task 102, so collectForm must run
	 * before that task starts.
	 */
	JSONObject mingLiJson;
	/**
	 * HTML pages built by task 100; onResult reads entries 0 to 3, so the array must hold at least
	 * four.
	 */
	String[] htmlPages;
	String serverHtml;
	
	/**
	 * Chart input and result computed in task 100 and handed to PaiPanResultActivity in onResult.
	 */
	ChartTime request;
	ChartData chart;
	
	/**
	 * Posts the chart as JSON and stores the answer in serverHtml. A reply whose result is not 1
	 * is reported with its msg. Any exception, including a missing field, is reported with the
	 * exception message. Either way, after returning serverHtml holds the server's html or an
	 * error block from buildErrorHtml.
	 */
	private void requestAnalysis(Context context) {
		serverHtml = null;
		
		final int timeoutMs = 30000;
		String host = "https://203.0.113.10";
		String path = "/ytbz/analyse/analyse.do";
		String url = host + path;
	
		try {
			String body = DeviceUtils.buildJson(context, 0, null, true, "bzVo", BaziPage.toJson(request, chart));
			String result = HttpUtils.post(context, url, body, timeoutMs);
			
			JSONObject json2 = new JSONObject(result);
			int resultCode  = json2.getInt("result");
			if(resultCode != 1) {
				String msg = json2.getString("msg");
				buildErrorHtml(msg);
			}else {
				serverHtml = json2.getString("html");
			}
		}catch(Exception ex) {
			buildErrorHtml(ex.getMessage());
		}
	}
	
	/**
	 * Replaces serverHtml with a titled section whose container id matches the one passed to
	 * groupTitleHtml, holding the failure text.
	 */
	private void buildErrorHtml(String msg) {
		serverHtml = BaziPage.groupTitleHtml("示例云分析", "cloud_analyse_container");
		
		serverHtml += "<div class=\"table_section text-content\" id=\"cloud_analyse_container\">";
		serverHtml += "访问服务器失败！错误信息：" + msg;
		serverHtml += "</div>";
	}

	@Override
	public void init() {
		instance = null;
		super.init();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 105 (BzftActivity) and 101 (InputPlaceActivity) only ask for the form to be
		// redrawn from the record; 8000 rebuilds the category spinner instead.
		int updateNeed = 0;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 105:
				updateNeed = 1;
				break;
			case 101:
				updateNeed = 1;
				break;
			case 8000:
				// The selected name is read before rebinding, because rebinding reloads the list;
				// that name is then selected again in the new list.
				String selectedTypeName = (String) categorySpinner.getSelectedItem();
				
				SpinnerHelper.bindSpinner(activity, categorySpinner);
				SpinnerHelper.selectItem(activity, categorySpinner, -1, selectedTypeName);
				
				break;
			}
			if (updateNeed != 0) {
				refreshView();
			}
		}
	}

	@Override
	public void onStart(Message msg) {
	}

	@Override
	public void onMenuItemClick(View view, MenuItem menuItem, int index) {
		// Ids match the items added in onClick: 100 new, 200 save, 300 delete, 400 sync.
		switch (menuItem.id) {
		case 100:
			resetForm();
			break;
		case 200:
			if (validateForm()) {
				// collectForm writes the form into the record and builds mingLiJson for task 102;
				// if it throws, no task starts and the message is shown.
				try {
					collectForm();
					TaskLauncher.startTask(activity, this, 102,
							0L, true);
				} catch (Exception ex) {
					AppUtils.showMessage(ex.getMessage());
				}
			}
			break;
		case 300:
			// A record without an id has not been stored, so delete only clears the form.
			// Otherwise deletion waits for the confirm dialog, whose listener starts task 103.
			if (StringUtils.isEmpty(MingLiManager.current.recordId)) {
				resetForm();
			} else {
				DialogUtil.showConfirmDialog(activity,
						Integer.valueOf(R.string.confirm),
						Integer.valueOf(R.string.confirm_delete_mingli),
						Integer.valueOf(R.string.ok),
						Integer.valueOf(R.string.cancel),
						new DeleteCurrentConfirmListener(this));
			}
			break;
		case 400:
			TaskLauncher.startTask(activity, this, 104, 0L, true);
			break;
		}
	}

	@SuppressLint({ "NonConstantResourceId", "ResourceType" })
	@Override
	public void onPicked(TextView view, Object[] values) {
		MingLiRecord mingLi = MingLiManager.current;
		// A null view arrives as id 0 and is handled like the date view, but it also refreshes the
		// time button from the record.
		int viewId = (view != null) ? view.getId() : 0;
		switch (viewId) {
		case 0:
		case R.id.dateView:
			// values[0] says whether values[1] holds a solar int array of year, month and day, or
			// a ChartOptions for a lunar date.
			mingLi.isSolar = ((Boolean) values[0]).booleanValue();
			if (mingLi.isSolar) {
				int[] dates = (int[]) values[1];
				mingLi.birthYear = dates[0];
				mingLi.birthMonth = dates[1];
				mingLi.birthDay = dates[2];
			} else {
				ChartOptions options = (ChartOptions) values[1];
				mingLi.isLeapMonth = options.useSolar;
				mingLi.birthYear = options.paiPanType;
				mingLi.birthMonth = options.sex;
				mingLi.birthDay = options.dayBoundary;
			}
			String dateTime = mingLi.formatDateTime(activity);
			// This needs formatDateTime to end with a space and an eight-character time; dropping
			// those nine characters leaves the date, e.g. "2000-01-02 03:04:05" (19 characters)
			// gives tail 10 and "2000-01-02".
			int tail = dateTime.length() - "HH:mm:ss".length() - " ".length();
			dateButton.setText(dateTime.substring(0, tail));
			if (viewId == 0) {
				String time = String.format("%02d:%02d:%02d",
						mingLi.birthHour, mingLi.birthMinute, mingLi.birthSecond);
				timeButton.setText(time);
			}
			break;
		case R.id.timeView:
			// Time picks only update the record here; hour, minute and second arrive as Integers
			// in that order.
			mingLi.birthHour = ((Integer) values[0]).intValue();
			mingLi.birthMinute = ((Integer) values[1]).intValue();
			mingLi.birthSecond = ((Integer) values[2]).intValue();
			break;
		}
	}

	@Override
	public void attach(MainActivity activity, int pageId) {
		instance = this;
		super.attach(activity, pageId);
		// A fresh current record is prepared before the widgets are looked up, so the refreshView
		// at the end shows it.
		MingLiManager.initCurrent();
		nameEdit = (EditText) findView(R.id.nameView);
		sexGroup = (UIRadioGroupView) findView(R.id.sexView);
		dateButton = (Button) findView(R.id.dateView);
		timeButton = (Button) findView(R.id.timeView);
		placeButton = (Button) findView(R.id.placeView);
		trueSunTimeBox = (UICheckboxButton) findView(R.id.trueSunTimeCheckbox);
		categorySpinner = (SpinnerView) findView(R.id.mingLiCategorySpinner);
		// Bound once here; onActivityResult rebinds it after request 8000.
		SpinnerHelper.bindSpinner(this.activity, categorySpinner);
		memoEdit = (EditText) findView(R.id.memoView);
		refreshView();
	}

	@Override
	public boolean onFinish(Message msg, Exception error) {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (ViewIds.getId(view)) {
		case R.id.home_menu_button:
			// The menu is built on first use and reused afterwards; its item ids are dispatched in
			// onMenuItemClick.
			if (popupMenu == null) {
				popupMenu = new PopupMenu(activity);
				popupMenu.setOnItemClickListener(this);
				popupMenu.onPrepare();
				popupMenu.addItem(R.string.new_button, 100);
				popupMenu.addItem(R.string.save_button, 200);
				popupMenu.addItem(R.string.delete_button, 300);
				popupMenu.addItem(R.string.sync_button, 400);
				popupMenu.refresh();
			}
			popupMenu.show(view);
			break;
		case R.id.dateView:
			// Mode 0 uses the combined date input dialog for both date and time; any other mode
			// opens a separate picker.
			if (DeviceInfo.getChooseDatetimeMode(activity) == 0) {
				DateInputDialogs.show(activity, this);
			} else {
				showDatePicker();
			}
			break;
		case R.id.timeView:
			if (DeviceInfo.getChooseDatetimeMode(activity) == 0) {
				DateInputDialogs.show(activity, this);
			} else {
				new TimePickerView(activity, this, timeButton, "当前时间").show();
			}
			break;
		case R.id.placeView:
			Intent intent = new Intent(activity, InputPlaceActivity.class);
			// The place screen gets the current record and returns with request 101, which
			// triggers refreshView.
			intent.putExtra("mingLiVo", MingLiManager.current);
			activity.startActivityForResult(intent, 101);
			break;
		case R.id.bzftButton:
			Intent intent2 = new Intent(activity, BzftActivity.class);
			activity.startActivityForResult(intent2, 105);
			break;
		case R.id.sxftButton:
			showZodiacDialog();
			break;
		case R.id.paiPanButton:
			// Task 100 computes the chart in doInBackground and opens the result screen in
			// onResult.
			TaskLauncher.startTask(activity, this, 100, 0L, true);
			break;
		}
	}

	/**
	 * Opens the picker on the record's calendar type. A lunar record is converted with toSolar
	 * before setDate, while isSolar still tells the picker which calendar is in use.
	 */
	public void showDatePicker() {
		DatePickerView pickerView = new DatePickerView(activity, this,
				dateButton, "返回今天");
		MingLiRecord current = MingLiManager.current;
		pickerView.selectCalendar(current.isSolar, false);
		if (current.isSolar) {
			pickerView.setDate(current.isSolar, new int[] {
					current.birthYear, current.birthMonth, current.birthDay });
		} else {
			int[] solarDate = current.toSolar();
			pickerView.setDate(current.isSolar, solarDate);
		}
		pickerView.show();
	}

	private void showZodiacDialog() {
		// Marks the first stage, so onItemClick treats the next pick as a zodiac index.
		dialogMode = 901;
		DialogUtil.showChoiceDialog(activity, R.layout.list_dialog, R.id.title,
				R.id.listView1, R.layout.list_item, R.id.item_text,
				R.id.item_checked, -1, translate("选择生肖"),
				GanZhiTable.zodiacNames, this, true);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// The choice dialog is stored as the list's tag, so it is dismissed here before the next
		// stage opens.
		Dialog dialog = (Dialog) adapterView.getTag();
		dialog.dismiss();

		Calendar calendar = Calendar.getInstance();
		// Finds the latest year up to this one with the chosen branch, taking 1984 as the year
		// where stem and branch index are both 0. This relies on thisYear - 1984 - index not being
		// negative. For 2024 and index 0: (2024-1984-0)%12 is 4, toYear is 2020, stemIndex is
		// 36%10 = 6 and the virtual age is 5.
		if (dialogMode == 901) {
			int thisYear = calendar.get(Calendar.YEAR);
			int yIndex = (thisYear - 1984 - index) % 12;
			int toYear = thisYear - yIndex;
			int stemYear = toYear - 1984;
			int stemIndex = stemYear % 10;
			String branchName = GanZhiTable.branches[index];
			String[] ganZhiNames = new String[10];
			int virtualAge = (thisYear - toYear) + 1;
			// Most recent years of the chosen zodiac sign, going back twelve years each step
			for (int i = 0; i < ganZhiNames.length; i++) {
				// Each step goes back 12 years, which moves the stem back 2 of 10, so the index is
				// wrapped into 0..9: from 6 it goes 4, 2, 0, then -2 becomes 8.
				if (stemIndex < 0) {
					stemIndex += 10;
				}
				String stemBranch = GanZhiTable.stems[stemIndex] + branchName;
				ganZhiNames[i] = toYear + "年(" + translate("虚岁") + "：" + virtualAge + ")　" + stemBranch;
				// Kept so the 902 stage can map the picked row back to its year.
				zodiacYears[i] = toYear;
				virtualAge += 12;
				stemIndex -= 2;
				toYear -= 12;
			}
			dialogMode = 902;
			DialogUtil.showChoiceDialog(activity, R.layout.list_dialog,
					R.id.title, R.id.listView1, R.layout.list_item,
					R.id.item_text, R.id.item_checked, -1,
					translate("选择生年"), ganZhiNames, this, true);
		} else if (dialogMode == 902) {
			// The chosen year is applied as a solar date with the current month and day 1, through
			// the same path as a date pick on dateButton.
			int month = calendar.get(Calendar.MONTH) + 1;
			Object[] dateParams = { true, new int[] { zodiacYears[index], month, 1 } };
			onPicked(dateButton, dateParams);
		}
	}

	/**
	 * Replaces the current record with a fresh one and redraws the form; also used after a delete.
	 */
	public void resetForm() {
		MingLiManager.initCurrent();
		refreshView();
	}

	/**
	 * Shows a warning for the first rule that fails and returns false. The name must be non-empty
	 * and at least 2 characters long, and category position 0 counts as nothing selected.
	 */
	private boolean validateForm() {
		Editable nameText = nameEdit.getText();
		boolean isValid = false;
		if (StringUtils.isEmpty(nameText.toString())) {
			DialogUtil.showAlertDialog(activity,
					Integer.valueOf(R.string.warn), "姓名不能为空！",
					Integer.valueOf(R.string.ok), null);
		} else if (nameText.length() < 2) {
			DialogUtil.showAlertDialog(activity,
					Integer.valueOf(R.string.warn), "姓名不能少于2个汉字！",
					Integer.valueOf(R.string.ok), null);
		} else if (categorySpinner.getSelectedItemPosition() == 0) {
			DialogUtil.showAlertDialog(activity,
					Integer.valueOf(R.string.warn), "请选择命例分类！",
					Integer.valueOf(R.string.ok), null);
		} else {
			isValid = true;
		}
		return isValid;
	}

	public void collectForm() throws JSONException {
		MingLiRecord mingLi = MingLiManager.current;
		mingLi.personName = nameEdit.getText().toString();
		mingLi.genderCode = sexGroup.getSelectedIntValue();
		mingLi.paiPanType = (trueSunTimeBox.isChecked()) ? 1 : 0;
		// The stored type is the spinner position minus 1, so position 1 becomes type 0;
		// validateForm has already excluded position 0.
		mingLi.type = categorySpinner.getSelectedItemPosition() - 1;
		mingLi.typeName = (String) categorySpinner.getSelectedItem();
		mingLi.memo = memoEdit.getText().toString();
		mingLiJson = MingLiManager.saveCurrent();
	}

	@Override
	public void doInBackground(Message msg) throws IOException {
		// 102 uploads mingLiJson, 103 deletes the current record by id, 100 builds the chart and
		// its pages, and 104 syncs; other codes do nothing.
		if (msg.what == 102) {
			MingLiManager.uploadRecord(mingLiJson);
		} else {
			MingLiRecord mingLi = MingLiManager.current;
			if (msg.what == 103) {
				MingLiManager.deleteRecord(mingLi.recordId);
			} else if (msg.what == 100) {
			    // Date parts come from the record, but name, sex, the true-solar-time flag and
			    // memo are read straight from the widgets, so unsaved edits are used.
			    request = new ChartTime(mingLi.toParts());
			    request.id = nameEdit.getText().toString();
				request.sex = sexGroup.getSelectedIntValue();
				request.paiPanType = (trueSunTimeBox.isChecked()) ? 1 : 0;
				request.memo = memoEdit.getText().toString();
				request.longitude = mingLi.longitude;
				request.latitude = mingLi.latitude;
				
				// The chart is created, given annotations, passed through computeDaYun and
				// interpreted, and only then are the HTML pages built from it.
				chart = BaziPage.createChart(request);
				chart.annotations = new ChartAnnotations();
				BaziPage.computeDaYun(request, chart);
				ChartInterpreter.interpret(request, chart);
				int screenMode = DeviceInfo.getShowOrder(activity);
				htmlPages = BaziPage.buildPages(screenMode, request, chart);
		
				// Cloud analysis runs last, and a failure only turns serverHtml into an error
				// block, so the result screen still opens.
				requestAnalysis(activity);
			} else {
				if (msg.what == 104) {
					// Sync uploads local records before downloading.
					MingLiManager.upload(activity, false);
					MingLiManager.download(activity);
				}
			}
		}
	}

	@Override
	public void onResult(Message msg) {
		// Each finished task refreshes the list on MingLiPage; delete also clears the form.
		if (msg.what == 102) {
			MingLiPage.refresh();
			AppUtils.showMessage("保存命例成功！");
		} else if (msg.what == 103) {
			resetForm();
			MingLiPage.refresh();
			AppUtils.showMessageRes(R.string.delete_mingli_success);
		} else if (msg.what == 104) {
			MingLiPage.refresh();
			AppUtils.showMessage("同步成功！");
		} else if (msg.what == 100) {
			// Screen mode 0 lists the pillars year, month, day, hour, and any other mode lists
			// them hour to year. Line one holds the first character of each pillar plus the year
			// pillar's kong; line two holds the remaining characters plus the day pillar's kong.
			int screenMode =  DeviceInfo.getShowOrder(activity);
			// The chart objects reach the result screen through static fields, not the intent.
			PaiPanResultActivity.paiPanInfo = request;
			PaiPanResultActivity.baZiData = chart;
			
			Intent resultIntent = new Intent(activity, PaiPanResultActivity.class);
			boolean male = request.sex == 0;
			resultIntent.putExtra("mingZhao", male ? "乾\n造" : "坤\n造");
			String paipan = "";
			if(screenMode == 0) {
				paipan = chart.yearGanZhi.substring(0, 1) + "　";
				paipan += chart.monthGanZhi.substring(0, 1) + "　";
				paipan += chart.dayGanZhi.substring(0, 1) + "　";
				paipan += chart.hourGanZhi.substring(0, 1);
				paipan += "　年空" + chart.pillars[0].kong;
				paipan += "\n" ;
				paipan += chart.yearGanZhi.substring(1) + "　";
				paipan += chart.monthGanZhi.substring(1) + "　";
				paipan += chart.dayGanZhi.substring(1) + "　";
				paipan += chart.hourGanZhi.substring(1);
				paipan += "　日空" + chart.pillars[2].kong;
			}else {
				paipan = chart.hourGanZhi.substring(0, 1) + "　";
				paipan += chart.dayGanZhi.substring(0, 1) + "　";
				paipan += chart.monthGanZhi.substring(0, 1) + "　";
				paipan += chart.yearGanZhi.substring(0, 1);
				paipan += "　年空" + chart.pillars[0].kong;
				paipan += "\n" ;
				paipan += chart.hourGanZhi.substring(1) + "　";
				paipan += chart.dayGanZhi.substring(1) + "　";
				paipan += chart.monthGanZhi.substring(1) + "　";
				paipan += chart.yearGanZhi.substring(1);
				paipan += "　日空" + chart.pillars[2].kong;
			}
			
			resultIntent.putExtra("baZi", paipan);
			resultIntent.putExtra("HTML_CONTENT", htmlPages[0]);
			resultIntent.putExtra("XI_PAN_HTML", htmlPages[1]);
			resultIntent.putExtra("XIAO_YUN_HTML", htmlPages[2]);
			resultIntent.putExtra("TIE_KOU_HTML", htmlPages[3]);
			resultIntent.putExtra("SERVER_ANALYSE_HTML", serverHtml);
			activity.startActivity(resultIntent);
		}
	}

	/**
	 * Redraws the form from the record, then starts chart task 100.
	 */
	public void save() {
		refreshView();
		TaskLauncher.startTask(activity, this, 100, 0L, true);
	}

	@Override
	public void onCancel(Message msg) {
	}

	/**
	 * Copies each record field into the widgets. The date button gets the text before the trailing
	 * time, and the time button gets the last eight characters of formatDateTime.
	 */
	public void refreshView() {
		MingLiRecord mingLi = MingLiManager.current;
		nameEdit.setText(mingLi.personName);
		sexGroup.setSelectedValue(mingLi.genderCode);
		String dateTime = mingLi.formatDateTime(activity);
		int tail = dateTime.length() - "HH:mm:ss".length() - " ".length();
		dateButton.setText(dateTime.substring(0, tail));
		timeButton.setText(dateTime.substring(dateTime.length() - "HH:mm:ss".length(), dateTime.length()));
		placeButton.setText(mingLi.describePlace());
		trueSunTimeBox.setChecked(mingLi.paiPanType == 1);
		// Both the stored type and its name are passed to selectItem.
		SpinnerHelper.selectItem(activity, categorySpinner, mingLi.type, mingLi.typeName);
		memoEdit.setText(mingLi.memo);
	}
}
