/*
 * Runs the app against a local server process that AppRun starts with a given version code. It
 * covers records syncing to a second install, remote delete, the cloud panel of the chart page,
 * the update check and the account-binding page. freshInstall clears the static
 * MingLiManager.records and the records file, so each simulated install starts empty while the
 * server keeps what earlier installs sent. Saving and syncing finish asynchronously, so each step
 * polls with AppRun.waitFor, and stop ends whichever server the test left in the field.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinevik.ytbz.mingli.MingLiManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.util.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	/**
	 * Set by tests that start a server; it stays null when a test runs with no server, and stop
	 * then skips it.
	 */
	private Process server;

	@After
	public void stop() {
		if (server != null) AppRun.stopServer(server);
	}

	/**
	 * The installed app's own version code. A server started with it reports no newer version; one
	 * started with one more offers an update.
	 */
	private static int versionCode() {
		return DeviceUtils.getVersionCode(RuntimeEnvironment.getApplication());
	}

	/** Starts the app as a fresh install of this phone would: no records file, nothing loaded. */
	private static MainActivity freshInstall() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		// Phone state is denied first, so only the app's own startup request can grant it. The
		// telephony shadow is kept in step with that.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(phone).setReadPhoneStatePermission(false); // as a phone: its id only once the user allows
		// Clearing the static list and the file makes the start load nothing, as on a new device;
		// the server's copy is untouched.
		MingLiManager.records = null;
		new File(Environment.getExternalStorageDirectory(), "examplesoft/mingli.txt").delete();
		MainActivity main = AppRun.start().get();
		// the user allows what the app asks for at start
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		if (asked != null) {
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			// The shadow's flag follows the real permission check, so it is true only if
			// READ_PHONE_STATE was among the requested permissions.
			shadowOf(phone).setReadPhoneStatePermission(app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
			// Takes the permission screen's intent off the queue, so later getNextStartedActivity
			// calls see the app's own activities.
			shadowOf(main).getNextStartedActivity(); // the system's permission screen
		}
		return main;
	}

	private static void saveRecord(MainActivity main, String name) throws Exception {
		((EditText) main.findViewById(R.id.nameView)).setText(name);
		((Spinner) main.findViewById(R.id.mingLiCategorySpinner)).setSelection(1);
		// Home menu item 1 saves the form. The wait ends only when exactly one record exists and
		// its syncTag is set.
		AppRun.homeMenu(main, 1);
		AppRun.waitFor(() -> MingLiManager.records.length() == 1 && MingLiManager.records.optJSONObject(0).optBoolean("syncTag"));
	}

	@Test
	public void savedRecordComesBackBySyncOnASecondInstall() throws Exception {
		server = AppRun.startServer(versionCode());
		saveRecord(freshInstall(), "张三丰");

		MainActivity second = freshInstall();
		// The second install starts empty, so a record that appears later can only have come from
		// the server.
		assertEquals(0, MingLiManager.records.length());
		AppRun.homeMenu(second, 3);
		AppRun.waitFor(() -> MingLiManager.records.length() == 1);
		JSONObject r = MingLiManager.records.getJSONObject(0);
		assertEquals("张三丰", r.getString("name"));
		assertTrue(r.getBoolean("syncTag"));
		// Reloading from storage shows that the synced record was written to the file and not only
		// held in memory.
		MingLiManager.records = null;
		MingLiManager.load();
		assertEquals("张三丰", MingLiManager.records.getJSONObject(0).getString("name"));
		((ViewGroup) second.findViewById(R.id.tab_icon_container)).getChildAt(1).performClick();
		// Tab 1 shows the record list; the wait covers the list being filled.
		ListView list = (ListView) second.findViewById(R.id.mingLiListView);
		AppRun.waitFor(() -> AppRun.screenText(list).contains("张三丰"));
	}

	@Test
	public void savedRecordSyncsWhenThePhoneStateIsNotAllowed() throws Exception {
		server = AppRun.startServer(versionCode());
		MainActivity main = freshInstall();
		Application app = RuntimeEnvironment.getApplication();
		// Phone state is denied again after freshInstall, which may have granted it, so the save
		// and sync run without it.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		saveRecord(main, "赵六");
	}

	@Test
	public void deleteRemovesTheRecordRemotely() throws Exception {
		server = AppRun.startServer(versionCode());
		MainActivity main = freshInstall();
		saveRecord(main, "李四光");
		// Menu item 2 opens the delete confirmation, and confirming it must empty the local list.
		AppRun.homeMenu(main, 2);
		dialogShown().findViewById(R.id.confirm_btn).performClick();
		AppRun.waitFor(() -> MingLiManager.records.length() == 0);

		MainActivity second = freshInstall();
		AppRun.homeMenu(second, 3);
		// The wait also requires the records file, so the sync has written it before the empty
		// list is checked.
		AppRun.waitFor(() -> MingLiManager.records.length() == 0 && new File(Environment.getExternalStorageDirectory(), "examplesoft/mingli.txt").exists());
		assertEquals(0, MingLiManager.records.length());
	}

	private static String paiPanTieKou(MainActivity main) {
		((EditText) main.findViewById(R.id.nameView)).setText("王五");
		main.findViewById(R.id.paiPanButton).performClick();
		Intent started = AppRun.resultIntent(main);
		// The result activity is built from the intent the button started, and tab view 3 is the
		// WebView holding the 称骨 page.
		PaiPanResultActivity result = Robolectric.buildActivity(PaiPanResultActivity.class, started).setup().get();
		WebView tieKou = (WebView) result.tabViews[3];
		assertTrue(started.getStringExtra("TIE_KOU_HTML").length() > 0);
		// Returns the HTML the WebView actually loaded rather than the extra, because the cloud
		// checks are made on the loaded page.
		return shadowOf(tieKou).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void analysisReachesPiDuan() throws Exception {
		server = AppRun.startServer(versionCode());
		String html = paiPanTieKou(freshInstall());
		// The last 300 characters of the page serve as the failure message.
		assertTrue(html.substring(html.length() - 300), html.contains("云端分析"));
		assertTrue(html.substring(html.length() - 300), html.contains("四柱："));
	}

	@Test
	public void serverDownGivesTheErrorPanel() throws Exception {
		// No server is started here, so both the chart request and the update check fail.
		MainActivity main = freshInstall();
		String html = paiPanTieKou(main);
		assertTrue(html.substring(html.length() - 300), html.contains("访问服务器失败"));
		Dialog error = checkUpdate(main);
		assertEquals(main.getString(R.string.error), ((TextView) error.findViewById(R.id.title)).getText().toString());
		assertFalse(message(error).isEmpty());
	}

	/** The app's message dialog (AlertDialogBuilder's layout) once it shows. */
	private static Dialog dialogShown() {
		// Waits for a showing dialog that has the message view, so a dialog without one is passed
		// over.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private static Dialog checkUpdate(MainActivity main) {
		// Clearing the shadow's dialog record stops dialogShown from returning a dialog from
		// before this check.
		ShadowDialog.reset();
		((ViewGroup) main.findViewById(R.id.tab_icon_container)).getChildAt(3).performClick();
		// The update entry is on tab 3, which is opened first.
		main.findViewById(R.id.update_software).performClick();
		return dialogShown();
	}

	@Test
	public void olderVersionGetsTheUpgradeDialogLatestGetsNoNewVersion() throws Exception {
		// A version code one above the installed one makes the server offer an update.
		server = AppRun.startServer(versionCode() + 1);
		MainActivity main = freshInstall();
		Dialog upgrade = checkUpdate(main);
		assertTrue(message(upgrade), message(upgrade).contains("发现新版本"));
		upgrade.findViewById(R.id.confirm_btn).performClick();
		// Confirming the upgrade starts a view intent whose data ends in .apk.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString(), download.getDataString().endsWith(".apk"));
		// The first server is stopped before the field is reused; stop ends the second one after
		// the test.
		AppRun.stopServer(server);

		server = AppRun.startServer(versionCode());
		assertEquals(main.getString(R.string.no_software_new_version), message(checkUpdate(main)));
	}

	@Test
	public void bindAccountOpensTheBindPageOnTheServer() throws Exception {
		server = AppRun.startServer(versionCode());
		MainActivity main = freshInstall();
		((ViewGroup) main.findViewById(R.id.tab_icon_container)).getChildAt(3).performClick();
		main.findViewById(R.id.bind_account).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.tab_container)).getChildAt(0);
		// The expected URL is the ytbz.server system property followed by the bind path.
		assertEquals(System.getProperty("ytbz.server") + "/member/bindAccount/index.do", shadowOf(page).getLastLoadedUrl());
	}
}
