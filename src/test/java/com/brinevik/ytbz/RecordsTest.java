/*
 * Robolectric tests of the saved-records list. Records are made through the home form and its
 * menu, read back as text from the list tab, and checked in the records file on external storage.
 * Menu items 0, 1 and 2 act as 新建, 保存 and 删除. A server process is started before each test and
 * stopped after it; one test stops it early to check that a delete still removes the record
 * locally. Nulling MingLiManager.records before a start forces the list to be loaded again from
 * the file.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brinevik.ytbz.mingli.MingLiManager;

import framework.radio.UIRadioGroupView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * The process AppRun.startServer returns; it is handed to stopServer after every test.
	 */
	private Process server;

	@Before
	public void startServer() throws Exception {
		server = AppRun.startServer(1);
	}

	@After
	public void stopServer() {
		AppRun.stopServer(server);
	}

	/** A new process: the records are read again from the file at start. */
	private static MainActivity start() {
		MingLiManager.records = null;
		return AppRun.start().get();
	}

	/** 新建, then the form filled as the user does (sex 0 男 / 1 女, category position), then 保存. */
	private static void save(MainActivity main, String name, int sex, int category) {
		AppRun.homeMenu(main, 0);
		((EditText) main.findViewById(R.id.nameView)).setText(name);
		((ViewGroup) main.findViewById(R.id.sexView)).getChildAt(sex).performClick();
		((Spinner) main.findViewById(R.id.mingLiCategorySpinner)).setSelection(category);
		// The toast record is cleared first, so only this save's toast can end the wait, not one
		// left by an earlier save.
		ShadowToast.reset();
		AppRun.homeMenu(main, 1);
		AppRun.waitFor(() -> "保存命例成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static MainActivity startWithTwoRecords() {
		MainActivity main = start();
		// The first record is 男 under category position 1. The second is 女 under position 3, which
		// is later read back as 朋友.
		save(main, "张三丰", 0, 1);
		save(main, "李四娘", 1, 3);
		return main;
	}

	private static ListView recordsTab(MainActivity main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_icon_container);
		// The second tab icon opens the records list.
		tabs.getChildAt(1).performClick();
		AppRun.waitFor(() -> true);
		return (ListView) main.findViewById(R.id.mingLiListView);
	}

	private static String listed(ListView list) {
		AppRun.waitFor(() -> true);
		return AppRun.screenText(list);
	}

	private static String file() throws Exception {
		// This is the same file the unreadable-file test writes by hand. It is decoded as UTF-8 so
		// the Chinese names can be searched.
		File f = new File(Environment.getExternalStorageDirectory(), "examplesoft/mingli.txt");
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static void clickInDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog must be showing before its button is clicked, so a missing confirm
		// fails here.
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		AppRun.waitFor(() -> true);
	}

	@Test
	public void savedRecordsAreListedAfterRestart() throws Exception {
		MingLiManager.records = null;
		ActivityController<MainActivity> first = AppRun.start();
		save(first.get(), "张三丰", 0, 1);
		save(first.get(), "李四娘", 1, 3);
		// Both names must be in the file before the first activity is destroyed, so the restart
		// below can only find them there.
		assertTrue(file(), file().contains("张三丰") && file().contains("李四娘"));
		first.pause().stop().destroy();  // the app closed, then started again in a new process

		// start() clears MingLiManager.records, so [共2条] can only come from reading the file
		// again.
		String shown = listed(recordsTab(start()));
		assertTrue(shown, shown.contains("命例列表 [共2条]"));
		assertTrue(shown, shown.contains("张三丰 男") && shown.contains("李四娘 女"));
	}

	@Test
	public void nameAndCategoryFiltersNarrowTheList() {
		MainActivity main = startWithTwoRecords();
		ListView list = recordsTab(main);
		((EditText) main.findViewById(R.id.searchMingLiTextView)).setText("三丰");
		String shown = listed(list);
		assertTrue(shown, shown.contains("[共1条]") && shown.contains("张三丰") && !shown.contains("李四娘"));

		((EditText) main.findViewById(R.id.searchMingLiTextView)).setText("");
		// The name filter was cleared, so category is tested alone. Position 3 keeps only the
		// second record, position 2 matches none, and position 0 lists both.
		Spinner category = (Spinner) main.findViewById(R.id.queryMingLiCategorySpinner);
		category.setSelection(3);
		shown = listed(list);
		assertTrue(shown, shown.contains("[共1条]") && shown.contains("李四娘") && !shown.contains("张三丰"));
		category.setSelection(2);
		assertTrue(listed(list).contains("[共0条]"));
		category.setSelection(0);
		assertTrue(listed(list).contains("[共2条]"));
	}

	@Test
	public void tappingARowFillsTheFormAndChartsIt() {
		MainActivity main = startWithTwoRecords();
		AppRun.homeMenu(main, 0);
		ListView list = recordsTab(main);
		listed(list);
		// Child 0 is the list's title row, so child 2 is the second saved record.
		list.getChildAt(2).performClick();
		AppRun.resultIntent(main);
		assertTrue(main.findViewById(R.id.tab_home).isShown());
		assertEquals("李四娘", ((EditText) main.findViewById(R.id.nameView)).getText().toString());
		assertEquals(1, ((UIRadioGroupView) main.findViewById(R.id.sexView)).getSelectedIntValue());
		assertEquals("朋友", ((Spinner) main.findViewById(R.id.mingLiCategorySpinner)).getSelectedItem());

		// 保存 of the loaded record updates it, it adds no copy
		((EditText) main.findViewById(R.id.nameView)).setText("李四姐");
		ShadowToast.reset();
		AppRun.homeMenu(main, 1);
		AppRun.waitFor(() -> "保存命例成功！".equals(ShadowToast.getTextOfLatestToast()));
		String shown = listed(recordsTab(main));
		// After the renamed save the count is still 2 and the old name is gone, so the save
		// replaced the loaded record instead of adding one.
		assertTrue(shown, shown.contains("[共2条]") && shown.contains("李四姐") && !shown.contains("李四娘"));
	}

	@Test
	public void deleteFromTheMenuAndByLongPressRemovesTheRecord() throws Exception {
		MainActivity main = startWithTwoRecords();
		// 删除 on the home menu deletes the record in the form (李四娘, just saved) after the confirm
		AppRun.homeMenu(main, 2);
		clickInDialog(R.id.confirm_btn);
		// The name field empties once the delete has run, and only then is the file checked.
		AppRun.waitFor(() -> "".equals(((EditText) main.findViewById(R.id.nameView)).getText().toString()));
		assertFalse(file().contains("李四娘"));

		ListView list = recordsTab(main);
		String shown = listed(list);
		assertTrue(shown, shown.contains("[共1条]") && shown.contains("张三丰"));
		// Child 1 is the one record left below the title row. The first long press is cancelled
		// and must leave the count at 1.
		list.getChildAt(1).performLongClick();
		clickInDialog(R.id.cancel_btn);
		assertTrue(listed(list).contains("[共1条]"));
		list.getChildAt(1).performLongClick();
		clickInDialog(R.id.confirm_btn);
		// The list is read again on each try until the delete shows [共0条].
		AppRun.waitFor(() -> listed(list).contains("[共0条]"));
		assertFalse(file().contains("张三丰"));
	}

	@Test
	public void deleteWhileTheServerIsDownStillRemovesTheRecordHere() throws Exception {
		MainActivity main = startWithTwoRecords();
		// With the server stopped, the local records must still drop to one and the file must lose
		// the deleted record.
		AppRun.stopServer(server);
		AppRun.homeMenu(main, 2);
		clickInDialog(R.id.confirm_btn);
		AppRun.waitFor(() -> MingLiManager.records.length() == 1);
		assertFalse(file().contains("李四娘"));
	}

	@Test
	public void aRecordsFileThatCannotBeReadIsKeptAsideNotOverwritten() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "examplesoft/mingli.txt");
		f.getParentFile().mkdirs();
		// The array is left unclosed, so the text cannot parse as JSON. The save must write a new
		// file with the new record and keep the old text in mingli.txt.bak.
		Files.write(f.toPath(), "[{\"id\":\"A1\",\"name\":\"张三丰\"".getBytes(StandardCharsets.UTF_8));
		save(start(), "李四娘", 1, 3);
		assertTrue(file().contains("李四娘"));
		assertTrue(new String(Files.readAllBytes(new File(f.getPath() + ".bak").toPath()), StandardCharsets.UTF_8).contains("张三丰"));
	}

	@Test
	public void aDragOnTheEmptyListLeavesItShowing() {
		ListView list = recordsTab(start());
		assertTrue(listed(list).contains("[共0条]"));
		// the finger pulls the list's title row (its only row) down and lets go
		long t = SystemClock.uptimeMillis();
		// Starting at y = 10, ten moves of 30 pixels pull the finger 300 pixels down over 100 ms,
		// and it lifts at 110 ms.
		float x = list.getWidth() / 2f, y = 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 300, 0));
		// After the drag the empty list must still show its title with [共0条].
		assertTrue(listed(list).contains("[共0条]"));
	}

	@Test
	public void deleteOfANewFormAsksNothing() {
		MainActivity main = start();
		// Dialogs are reset so that any dialog found afterwards came from this delete. With a new,
		// unsaved form, none may appear.
		ShadowDialog.reset();
		AppRun.homeMenu(main, 2);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
