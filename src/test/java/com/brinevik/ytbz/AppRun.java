package com.brinevik.ytbz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as a user would under Robolectric: start, wait for its tasks, read its screen. */
public class AppRun {

	/** Starts MainActivity as the launcher does, after resetting what a new process would not have. */
	public static ActivityController<MainActivity> start() {
		newProcess();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Static state that lives as long as the app's process: cleared as a new process would have it. */
	public static void newProcess() {
		try {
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
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
