package com.brinevik.ytbz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as a user would under Robolectric: start, wait for its tasks, read its screen. */
public class AppRun {

	/** Starts MainActivity as the launcher does, after resetting what a new process would not have. */
	public static ActivityController<MainActivity> start() {
		// newProcess runs first, so MainActivity initializes as it would in a fresh process.
		newProcess();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Static state that lives as long as the app's process: cleared as a new process would have it. */
	public static void newProcess() {
		try {
			// The field is found by name, so renaming it breaks every test with an AssertionError.
			java.lang.reflect.Field f = app.util.AppUtils.class.getDeclaredField("initialized");
			f.setAccessible(true);
			f.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, letting the task threads work, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Idling runs what the task threads posted to the main looper, and the sleep gives
			// them time to work. An interruption returns without failing.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
		fail("condition not reached in time");
	}

	/** The texts of the visible TextViews under a view, one per line. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view hides its whole subtree, TextViews included.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	/** Taps an item of the home tab's menu (新建 0, 保存 1, 删除 2, 同步 3) as the user does. */
	public static void homeMenu(MainActivity main, int item) {
		main.findViewById(R.id.home_menu_button).performClick();
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.menu_listview);
		// The row may not be laid out yet, so null is passed then; the item listener still gets
		// the position.
		list.performItemClick(list.getChildCount() > item ? list.getChildAt(item) : null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the list dialog that is showing (list_dialog). */
	public static void pickInListDialog(int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		list.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the server stand-in (stubs/server) on a free port of this machine and points the app at it. */
	public static Process startServer(int latestVersion) throws Exception {
		int port;
		// Port 0 lets the system pick a free port. The socket is closed so the server process can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/server/YtbzServer.java", String.valueOf(port), String.valueOf(latestVersion))
				.inheritIO().start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// A successful connect proves the server is listening. A process that has died fails
			// at once instead of waiting out the 30 s.
			try (Socket probe = new Socket("127.0.0.1", port)) { break; } catch (Exception e) {
				if (System.currentTimeMillis() > end || !server.isAlive()) fail("server did not start");
				Thread.sleep(100);
			}
		}
		// Set only once the server answers; HttpUtils.serverUrl reads it on every request.
		System.setProperty("ytbz.server", "http://127.0.0.1:" + port);
		return server;
	}

	/** Stops the server stand-in; the app's address goes back to a closed port of this machine. */
	public static void stopServer(Process server) {
		server.destroy();
		System.setProperty("ytbz.server", "http://127.0.0.1:9");
	}

	/** Types a solar date (year, month, day[, hour, minute, second]) into the dialog the 日期 button opens and confirms it. */
	public static Dialog typeSolarDate(MainActivity main, int... date) {
		main.findViewById(R.id.dateView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yangLiRadioButton).performClick();
		int[] fields = { R.id.yearView, R.id.monthView, R.id.dayView, R.id.hourView, R.id.minuteView, R.id.secondView };
		// Fields are filled in the order given. A shorter list leaves the rest as the dialog has
		// them, and more than six values throws.
		for (int i = 0; i < date.length; i++) ((EditText) dialog.findViewById(fields[i])).setText(String.valueOf(date[i]));
		dialog.findViewById(R.id.okInputButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Waits for the result screen that 排盘 starts, passing over anything else started before it (the permission request). */
	public static Intent resultIntent(MainActivity main) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes what it returns, so intents started before the result
		// screen are dropped. The array lets the lambda hand back the match.
		waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
				&& PaiPanResultActivity.class.getName().equals(started[0].getComponent().getClassName()));
		return started[0];
	}
}
