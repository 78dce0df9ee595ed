/*
 * Robolectric tests of 八字反推, which searches for dates by their four pillars. Each search starts
 * the app and opens the search screen from the home tab. It then picks the eight characters in the
 * spinners, sets the year range and waits for the answer dialog. A found time is picked from the
 * list and handed back to the home tab, whose date and MingLiManager.current must then hold it.
 * Wrong input must show its message instead.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brinevik.ytbz.mingli.MingLiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BzftTest {

	/**
	 * The spinner order matches the character order of the search string: year stem, year branch,
	 * then month, day and hour.
	 */
	private static final int[] SPINNERS = { R.id.yearGanSpinner, R.id.yearZhiSpinner, R.id.monthGanSpinner, R.id.monthZhiSpinner,
			R.id.dayGanSpinner, R.id.dayZhiSpinner, R.id.hourGanSpinner, R.id.hourZhiSpinner };

	/**
	 * Set by search and used by pick to receive the result.
	 */
	private MainActivity main;

	/** Opens 八字反推 from the home tab, picks the eight characters, types the years and taps 八字反推. */
	private BzftActivity search(String bazi, String from, String to) {
		main = AppRun.start().get();
		main.findViewById(R.id.bzftButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		BzftActivity bzft = Robolectric.buildActivity(BzftActivity.class, intent).setup().get();
		for (int i = 0; i < 8; i++) {
			Spinner spinner = (Spinner) bzft.findViewById(SPINNERS[i]);
			String ch = bazi.substring(i, i + 1);
			// Every item equal to the character is selected, so the last match wins. The assert
			// fails if none matches.
			for (int k = 0; k < spinner.getCount(); k++) {
				if (ch.equals(spinner.getItemAtPosition(k).toString())) spinner.setSelection(k);
			}
			assertEquals(ch, spinner.getSelectedItem().toString());
		}
		((EditText) bzft.findViewById(R.id.fromYearView)).setText(from);
		((EditText) bzft.findViewById(R.id.toYearView)).setText(to);
		// The dialog from before the tap is kept, so the wait ends only on a new dialog holding a
		// result list or a message.
		Dialog before = ShadowDialog.getLatestDialog();
		bzft.findViewById(R.id.bzftButton).performClick();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& (ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null
						|| ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
		return bzft;
	}

	private static String dialogText() {
		return AppRun.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Picks the listed time in the match list and hands the result back to the home tab as Android does. */
	private void pick(BzftActivity bzft, String time) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		int index = -1;
		for (int i = 0; i < list.getCount(); i++) {
			// The last row containing the time is picked.
			if (list.getItemAtPosition(i).toString().contains(time)) index = i;
		}
		assertTrue(dialogText(), index >= 0);
		AppRun.pickInListDialog(index);
		assertTrue(bzft.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bzft).getResultCode());
		// The search screen was built directly, so its result is handed to main with a new request
		// intent.
		Intent request = new Intent(main, BzftActivity.class);
		shadowOf(main).receiveResult(request, shadowOf(bzft).getResultCode(), shadowOf(bzft).getResultIntent());
	}

	@Test
	public void pillarsOfAKnownBirthFindItsDate() {
		// 1990-05-17 10:00 = 庚午 辛巳 壬午 乙巳
		BzftActivity bzft = search("庚午辛巳壬午乙巳", "1900", "2030");
		String text = dialogText();
		System.out.println(text);
		assertTrue(text, text.contains("1990-05-17 10:00:00"));
		pick(bzft, "1990-05-17 10:00:00");
		assertArrayEquals(new int[] { 1990, 5, 17, 10, 0, 0 }, MingLiManager.current.toParts());
		String date = ((Button) main.findViewById(R.id.dateView)).getText().toString();
		String time = ((Button) main.findViewById(R.id.timeView)).getText().toString();
		assertEquals("公历1990-05-17 10:00:00", date + " " + time);
	}

	@Test
	public void ziShiFindsTheEveningBeforeANodeAfter23() {
		// 大雪 1987-12-07 23:52: 23:30 that day is 丁卯 辛亥 and, 子时 starting the day, 辛卯日 戊子时
		BzftActivity bzft = search("丁卯辛亥辛卯戊子", "1900", "2030");
		String text = dialogText();
		System.out.println(text);
		// The 子时 match is listed at its 23:00 start on the evening before the date of its day
		// pillar.
		assertTrue(text, text.contains("1987-12-07 23:00:00"));
		pick(bzft, "1987-12-07 23:00:00");
		assertArrayEquals(new int[] { 1987, 12, 7, 23, 0, 0 }, MingLiManager.current.toParts());
	}

	@Test
	public void wrongInputIsRefusedWithItsMessage() {
		// Three separate app runs. 庚 with 未 pairs a yang stem with a yin branch, and a start year
		// after the end year is refused. The range 1991 to 2000 holds no match for these pillars.
		search("庚未辛巳壬午乙巳", "1900", "2030");
		assertTrue(dialogText(), dialogText().contains("年干与年支不匹配，请重新选择！"));
		search("庚午辛巳壬午乙巳", "2000", "1990");
		assertTrue(dialogText(), dialogText().contains("反推起始年份不能大于截止年份！"));
		search("庚午辛巳壬午乙巳", "1991", "2000");
		assertTrue(dialogText(), dialogText().contains("未找到匹配的八字时间！"));
	}
}
