/*
 * Robolectric tests that drive the home tab as a user would. Each test starts the app afresh
 * through AppRun.start and fills in views or dialogs. It then reads back button texts, dialog
 * texts, MingLiManager.current or the result intent. The tests cover lunar and solar date entry,
 * form checks before saving, and settings read back into the form and the chart. They also cover
 * the language switch and a radio group with nothing selected.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brinevik.ytbz.mingli.MingLiManager;
import com.sevenheaven.segmentcontrol.SegmentControl;

import framework.radio.UIRadioButton;
import framework.radio.UIRadioGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: birth input on the home tab, settings, language. */
@RunWith(RobolectricTestRunner.class)
public class BirthInputTest {

	@Test
	public void lunarDateTypedInTheInputDialogBecomesItsSolarDate() {
		MainActivity main = AppRun.start().get();
		// Lunar 2023, second month, day 1 is solar 2023-02-20, and that year's leap second month
		// starts on 2023-03-22. 2024 has no leap second month and year 10000 is past the 9999
		// limit, so both leave a message in the dialog.
		typeDate(main, false, false, 2023, 2, 1, 10);
		assertEquals("农历2023年二月初一", text(main, R.id.dateView));
		assertArrayEquals(new int[] { 2023, 2, 20, 10, 0, 0 }, MingLiManager.current.toParts());

		typeDate(main, false, true, 2023, 2, 1, 10);
		assertEquals("农历2023年闰二月初一", text(main, R.id.dateView));
		assertArrayEquals(new int[] { 2023, 3, 22, 10, 0, 0 }, MingLiManager.current.toParts());

		typeDate(main, false, true, 2024, 2, 1, 10);
		assertTrue(dialogText().contains("2024年2月没有闰月"));
		typeDate(main, true, false, 10000, 1, 1, 10);
		assertTrue(dialogText().contains("年份不能大于9999年"));
	}

	@Test
	public void formRefusesAShortOrEmptyNameAndAMissingCategory() {
		// Saving through menu item 1 checks the name before the category: first for empty, then
		// for fewer than two characters. So each step changes the name to reach the next message.
		MainActivity main = AppRun.start().get();
		((EditText) main.findViewById(R.id.nameView)).setText("");
		AppRun.homeMenu(main, 1);
		assertTrue(dialogText().contains("姓名不能为空！"));
		((EditText) main.findViewById(R.id.nameView)).setText("张");
		AppRun.homeMenu(main, 1);
		assertTrue(dialogText().contains("姓名不能少于2个汉字！"));
		((EditText) main.findViewById(R.id.nameView)).setText("张三");
		AppRun.homeMenu(main, 1);
		assertTrue(dialogText().contains("请选择命例分类！"));
	}

	@Test
	public void savedSettingsAreReadBackAndChangeTheFormAndTheChart() {
		MainActivity main = AppRun.start().get();
		// The settings tab is icon 3. Both segments are set to index 1, and two custom categories
		// are typed, one per line.
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_icon_container);
		tabs.getChildAt(3).performClick();
		main.findViewById(R.id.setup).performClick();
		Intent setupIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), setupIntent.getComponent().getClassName());
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, setupIntent).setup().get();
		tap(setup.findViewById(R.id.szShowOrderSegment), 1);
		tap(setup.findViewById(R.id.daYunStepCountSegment), 1);
		((EditText) setup.findViewById(R.id.customTypeView)).setText("家人\n老师");
		setup.findViewById(R.id.save).performClick();
		assertTrue(setup.isFinishing());
		// The result of the finished setup screen is handed to main as Android would do.
		shadowOf(main).receiveResult(setupIntent, Activity.RESULT_OK, null);

		// A new SetupActivity with no intent must show the saved choices, so they come from
		// storage, not from the first instance.
		SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertEquals(1, ((SegmentControl) again.findViewById(R.id.szShowOrderSegment)).getSelectedIndex());
		assertEquals(1, ((SegmentControl) again.findViewById(R.id.daYunStepCountSegment)).getSelectedIndex());
		again.findViewById(R.id.backView).performClick();
		assertTrue(again.isFinishing());

		tabs.getChildAt(0).performClick();
		Spinner category = (Spinner) main.findViewById(R.id.mingLiCategorySpinner);
		// Three entries, the last being the second typed line.
		assertEquals(3, category.getCount());
		assertEquals("老师", category.getItemAtPosition(2));

		// 1990-05-25 10:00: 庚午 辛巳 庚寅 辛巳, shown 时日月年; 坤造 picked on the form
		typeDate(main, true, false, 1990, 5, 25, 10);
		((ViewGroup) main.findViewById(R.id.sexView)).getChildAt(1).performClick();
		main.findViewById(R.id.paiPanButton).performClick();
		Intent result = AppRun.resultIntent(main);
		// Child 1 of sexView, picked above, is reported as 坤 and 造 on two lines.
		assertEquals("坤\n造", result.getStringExtra("mingZhao"));
		String baZi = result.getStringExtra("baZi");
		// Columns run hour, day, month, year, with each character followed by a full-width space.
		// The stems 辛 庚 辛 庚 are on the first line and the branches 巳 寅 巳 午 follow after a newline.
		assertTrue(baZi, baZi.startsWith("辛　庚　辛　庚　") && baZi.contains("\n巳　寅　巳　午　"));
		// Ten luck periods follow from daYunStepCountSegment index 1.
		assertEquals(10, PaiPanResultActivity.baZiData.daYunNames.size());
	}

	@Test
	public void traditionalChineseIsUsedAfterTheLanguageSwitch() {
		// Language list item 1 is traditional Chinese. The success dialog's OK would end the
		// process, so the test starts the app again and reads its screens for traditional labels.
		MainActivity main = AppRun.start().get();
		((ViewGroup) main.findViewById(R.id.tab_icon_container)).getChildAt(3).performClick();
		main.findViewById(R.id.choose_language).performClick();
		AppRun.pickInListDialog(1);
		assertTrue(dialogText().contains("切换语言成功"));

		// its OK button exits the process: the app starts again
		MainActivity again = AppRun.start().get();
		String screen = AppRun.screenText(again.getWindow().getDecorView());
		assertTrue(screen, screen.contains("八字排盤") && screen.contains("未輸入(經:"));
		assertTrue(screen, screen.contains("性別") && screen.contains("真太陽時") && screen.contains("備註"));
		((ViewGroup) again.findViewById(R.id.tab_icon_container)).getChildAt(3).performClick();
		screen = AppRun.screenText(again.getWindow().getDecorView());
		assertTrue(screen, screen.contains("綁定") && screen.contains("檢查更新") && screen.contains("關於"));
		again.findViewById(R.id.sxftButton).performClick();
		assertTrue(dialogText().contains("選擇生肖"));
	}

	@Test
	public void aRadioGroupWithNothingCheckedHasNoSelectedIndex() {
		Context context = RuntimeEnvironment.getApplication();
		UIRadioGroupView group = new UIRadioGroupView(context);
		group.addView(new UIRadioButton(context));
		group.addView(new UIRadioButton(context));
		// With no button checked the index is -1; checking the second button gives 1.
		assertEquals(-1, group.getSelectedIndex());
		((UIRadioButton) group.getChildAt(1)).setChecked(true);
		assertEquals(1, group.getSelectedIndex());
	}

	/** Types a date in the input dialog the 日期 button opens (keyboard mode) and confirms it. */
	private static void typeDate(MainActivity main, boolean solar, boolean leap, int year, int month, int day, int hour) {
		// Radio child 0 picks lunar and child 1 picks solar, and minute and second are always 0.
		// Unlike AppRun.typeSolarDate, the looper is not idled after OK.
		main.findViewById(R.id.dateView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(R.id.yinYangLiRadioGroup)).getChildAt(solar ? 1 : 0).performClick();
		((CheckBox) dialog.findViewById(R.id.leapMonthCheckBox)).setChecked(leap);
		((EditText) dialog.findViewById(R.id.yearView)).setText(String.valueOf(year));
		((EditText) dialog.findViewById(R.id.monthView)).setText(String.valueOf(month));
		((EditText) dialog.findViewById(R.id.dayView)).setText(String.valueOf(day));
		((EditText) dialog.findViewById(R.id.hourView)).setText(String.valueOf(hour));
		((EditText) dialog.findViewById(R.id.minuteView)).setText("0");
		((EditText) dialog.findViewById(R.id.secondView)).setText("0");
		dialog.findViewById(R.id.okInputButton).performClick();
	}

	private static String text(MainActivity main, int id) {
		return ((Button) main.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return AppRun.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Taps segment index of a two-segment SegmentControl. */
	private static void tap(android.view.View segment, int index) {
		// x is the centre of the given segment in a two-segment control: with width 200, index 1
		// gives 150. y is 5 pixels down.
		float x = segment.getWidth() * (index + 0.5f) / 2;
		long t = SystemClock.uptimeMillis();
		segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
