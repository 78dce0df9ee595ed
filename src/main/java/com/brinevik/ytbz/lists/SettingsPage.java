/*
 * Handles clicks on the settings screen. These open account binding in a web view, the setup
 * activity under request 8000, the about screen, an update check and a language choice. The update
 * check runs as task 100: checkVersion's reply, or a JSON built from its exception, is put in
 * msg.obj for onResult to show. A language choice is saved only when it differs from the stored
 * one.
 */
package com.brinevik.ytbz.lists;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import util.AccountUtil;
import app.util.DeviceInfo;
import app.util.DeviceUtils;
import app.util.DialogUtil;
import app.util.JsonUtil;
import app.util.AppUtils;
import app.util.StringUtils;

import com.brinevik.ytbz.AboutActivity;
import com.brinevik.ytbz.ChartServerApi;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.SetupActivity;
import com.brinevik.ytbz.UpgradeDialog;
import com.brinevik.ytbz.WebActivity;
import com.brinevik.ytbz.almanac.CalendarDataLoader;

import framework.BasePage;
import framework.TaskCallback;
import framework.TaskLauncher;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPage extends BasePage implements DialogInterface.OnClickListener,
		View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback {

	/**
	 * Task code started by the positive button of any dialog that uses this page as its listener.
	 */
	private int requestCode;
	
	private void openBindAccount() {
		DeviceUtils.buildJson(activity, 1, null, false);
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("WEB_URL", "https://203.0.113.10/member/bindAccount/index.do");
		activity.startActivity(intent);
	}
	
	private void checkUpdate() {
		// The update check needs a login and granted permissions; otherwise no task starts.
		if (AccountUtil.checkLogin(getActivity(), false)) {
			if (AppUtils.checkAndRequestPermissions(getActivity())) {
				TaskLauncher.startTask(getActivity(), this, 100, 0L, false);
			}
		}
	}	
	
	private void openAbout() {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
	
	private void showLanguageDialog() {
		// The list preselects the row at CalendarDataLoader.mode.
		DialogUtil.showChoiceDialogFromArray(
				activity, 
				R.string.choose_language_title,
				R.array.language_list, 
				CalendarDataLoader.mode,
				this, 
				true);
	}

	@Override
	public boolean onFinish(Message msg, Exception error) {
		return false;
	}

	@Override
	public void onCancel(Message msg) {
	}

	@Override
	public void onStart(Message msg) {
	}

	@Override
	public void doInBackground(Message msg) throws JSONException {
		switch(msg.what) {
		case 100:
			JSONObject json;
			try {
				// Any failure becomes a JSON with result -1 and the exception message, so onResult
				// always gets an object and shows an error alert.
				json = ChartServerApi.checkVersion(getActivity(), false, null);
			} catch (Exception ex) {
				json = new JSONObject();
				json.put("result", -1);
				json.put("msg", ex.getMessage());
			}
			msg.obj = json;
			break;
		}
	}

	@Override
	public void onResult(Message msg) throws JSONException {
		if (msg.what == 100) {
			JSONObject json = (JSONObject) msg.obj;
			String msgText = JsonUtil.optString(json, "msg", null);
			// A result other than 1 shows msg. An upgradeTag that is 0 or absent means no new
			// version. Otherwise UpgradeDialog gets the download path and the upgrade message.
			if (json.getInt("result") != 1) {
				DialogUtil.showAlertDialog(
						activity, 
						R.string.error, 
						msgText,
						R.string.ok, 
						null);
			} else if (JsonUtil.optInt(json, "upgradeTag", 0).intValue() == 0) {
				DialogUtil.showAlertDialog(
						activity, 
						R.string.prompt, 
						R.string.no_software_new_version,
						R.string.ok, 
						null);
			} else {
				String downloadPath = JsonUtil.optString(json, "downloadPath", null);
				UpgradeDialog dialog = new UpgradeDialog(getActivity(), downloadPath);
				dialog.show(this, JsonUtil.optString(json, "upgradeMsg", null));
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			TaskLauncher.startTask(activity, this, this.requestCode, 0L, true);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bind_account:
			openBindAccount();
			break;
		case R.id.setup:
			Intent setupIntent = new Intent(activity, SetupActivity.class);
			
			// 8000 is the request code that MingLiInputPage.onActivityResult handles by rebinding
			// its category spinner.
			activity.startActivityForResult(setupIntent, 8000);
			break;
		case R.id.update_software:
			checkUpdate();
			break;
		case R.id.choose_language:
			showLanguageDialog();
			break;
		case R.id.about:
			openAbout();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int which,
			long id) {
		Dialog dialog = (Dialog) adapterView.getTag();
		dialog.dismiss();
		String selectedLanguage;
		
		// Row 0 selects Locale.CHINA ("zh_CN"), and any other row selects
		// Locale.TRADITIONAL_CHINESE ("zh_TW").
		if (which == 0) {
			selectedLanguage = Locale.CHINA.toString();
		} else {
			selectedLanguage = Locale.TRADITIONAL_CHINESE.toString();
		}
		String currentLanguage = DeviceInfo.getLocalLanguage(activity);
		// Nothing is stored or shown when the choice equals the stored language. Otherwise it is
		// saved, and the alert is closed through an ExitConfirmListener.
		if (!StringUtils.isEqual(selectedLanguage, currentLanguage)) {
			DeviceInfo.setLocalLanguage(activity, selectedLanguage);
			DialogUtil.showAlertDialog(
					activity, 
					Integer.valueOf(R.string.prompt),
					Integer.valueOf(R.string.switch_language_sucessful),
					Integer.valueOf(R.string.ok),
					new ExitConfirmListener(this));
		}
	}
}
