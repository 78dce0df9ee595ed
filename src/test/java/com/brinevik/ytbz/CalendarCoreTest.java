/*
 * Checks the calendar core: Julian day numbers and their text across the 1582 calendar switch,
 * month lengths, the lunar text table for each month, solar-to-lunar conversion with leap months,
 * solar term moments, and the year and day pillars of a chart. Most cases call the static
 * utilities directly. Two cases start the app through AppRun and drive its date dialogs. The
 * picker case sets fields on the shared MingLiManager.current before opening the picker, so the
 * picker starts from that date.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.brinevik.ytbz.almanac.BaziPage;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import com.brinevik.ytbz.mingli.MingLiManager;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import almanac.date.DateFields;
import almanac.date.DateTable;
import almanac.date.JulianDay;
import almanac.date.LunarTextData;
import almanac.date.ParsedValue;
import app.util.CalendarUtils;
import app.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class CalendarCoreTest {

	@Test
	public void julianDaysRunOnAcrossThe1582Switch() {
		// 2451545.0 is the standard Julian day for noon on 2000-01-01; the fractional day argument
		// carries the time, so 1.5 means day 1 at 12:00.
		assertEquals(2451545.0, JulianDay.fromDate(2000, 1, 1.5), 1e-9);
		// One day after noon on 4 October 1582 must be noon on 15 October, so the day count runs
		// on without a gap where the rules change.
		assertEquals(JulianDay.fromDate(1582, 10, 4.5) + 1, JulianDay.fromDate(1582, 10, 15.5), 1e-9);
		assertEquals("1582-10-15 12:00:00", JulianDay.format(JulianDay.fromDate(1582, 10, 4.5) + 1));
		// Year 0 prints as 公元前1. One day after 29 February of year 0 is 1 March, so year 0 counts
		// as a leap year.
		assertEquals("公元前1-03-01 00:00:00", JulianDay.format(JulianDay.fromDate(0, 2, 29) + 1));
		// 1582 年以前按儒略历置闰
		assertEquals(29, CalendarUtils.daysInMonth(1500, 2));
		// 1900 is after the switch and is a century year not divisible by 400, so February has 28
		// days; 1500 gets 29 under the older rule.
		assertEquals(28, CalendarUtils.daysInMonth(1900, 2));

		// October 1582 lacks the ten days 5..14: day 15 is the fifth entry and its day pillar follows 1582-10-04's
		DateTable october = LunarTextData.loadMonth(1582, 10);
		// 31 days minus the ten dropped ones leaves 21 records.
		assertEquals(21, october.size);
		// locate takes the day of the month and returns a table position: days 1 to 4 sit at 0 to
		// 3, so day 15 lands at 4.
		assertEquals(4, october.locate(15).index);
		assertEquals("癸酉", october.recordAt(4).dayGanZhi);
		// recordAt takes the day of the month, not the position. From 甲戌 on the 15th, sixteen more
		// days step sixteen places in the sixty-cycle and reach 庚寅 on the 31st.
		assertEquals("甲戌", october.recordAt(15).dayGanZhi);
		assertEquals("庚寅", october.recordAt(31).dayGanZhi);
	}

	@Test
	public void theDateFormTakes1582OctoberDaysAfterTheSwitchOnly() {
		MainActivity main = AppRun.start().get();
		TextView dateButton = main.findViewById(R.id.dateView);
		// 10 October 1582 is one of the dropped days, so the form stays open and an alert lists
		// the valid ranges.
		Dialog form = AppRun.typeSolarDate(main, 1582, 10, 10);
		assertTrue(form.isShowing());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) alert.findViewById(R.id.message)).getText().toString().contains("1至4、15至31"));
		alert.dismiss();
		form.dismiss();
		// A day after the switch is accepted, so the form closes and the date button shows the
		// solar date.
		assertFalse(AppRun.typeSolarDate(main, 1582, 10, 25).isShowing());
		assertEquals("公历1582-10-25", dateButton.getText().toString());
	}

	@Test
	public void spring2024FestivalIsTheFirstOfTheFirstMonthInThePicker() {
		MainActivity main = AppRun.start().get();
		// Picker mode 1 is used only for this part and is set back to 0 once the picker has been
		// used.
		DeviceInfo.setChooseDatetimeMode(main, 1);
		MingLiManager.current.birthYear = 2024;
		MingLiManager.current.birthMonth = 2;
		MingLiManager.current.birthDay = 10;
		TextView dateButton = main.findViewById(R.id.dateView);
		dateButton.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		SegmentControl lunarSwitch = picker.findViewById(R.id.calendarSwitchSegment);
		// Index 1 of the segment switches the picker to lunar entry before OK is pressed.
		lunarSwitch.setSelectedIndex(1);
		lunarSwitch.performClick();
		picker.findViewById(R.id.ok).performClick();
		assertEquals("农历2024年正月初一", dateButton.getText().toString());
		DeviceInfo.setChooseDatetimeMode(main, 0);
		// 排盘 turns the lunar record back into its solar date
		assertEquals("2024-2-10", join(MingLiManager.current.toParts()));

		// the first day of any month, and a 腊月 that begins in December
		assertLunar(CalendarUtils.solarToLunar(2024, 3, 10), 2024, 2, 1, 0);
		// 2024-02-09 is the 30th of the twelfth month of lunar year 2023; the lunar year is the
		// one in which the month began.
		assertLunar(CalendarUtils.solarToLunar(2024, 2, 9), 2023, 12, 30, 0);
		// A twelfth month that starts in December still carries the same lunar year, 2022.
		assertLunar(CalendarUtils.solarToLunar(2022, 12, 24), 2022, 12, 2, 0);
	}

	@Test
	public void leapMonthsFollowTheirMonthAlsoAfterTheWinterSolstice() {
		assertTrue(monthTexts(2023).toString(), monthTexts(2023).contains("闰二月小"));
		// The leap month begins on 2023-03-22 and is reported as month 2 with leap flag 1; the
		// ordinary third month follows on 2023-04-20.
		assertLunar(CalendarUtils.solarToLunar(2023, 3, 22), 2023, 2, 1, 1);
		assertLunar(CalendarUtils.solarToLunar(2023, 4, 20), 2023, 3, 1, 0);

		List<String> months = monthTexts(2033);
		// In 2033 the leap eleventh month comes after the winter solstice, and the ordinary 十一月
		// must stand directly before it in the list.
		assertEquals(months.toString(), months.indexOf("闰十一月小") - 1, months.indexOf("十一月大"));
		assertLunar(CalendarUtils.solarToLunar(2033, 12, 22), 2033, 11, 1, 1);
		// The last argument picks the leap month. True gives the start of the leap eleventh month;
		// false gives the ordinary one, a month earlier.
		assertEquals("2033-12-22", join(CalendarUtils.findSolarDate(2033, 11, 1, true)));
		assertEquals("2033-11-22", join(CalendarUtils.findSolarDate(2033, 11, 1, false)));
		// The text table for December 2033 must agree with solarToLunar on the same day.
		DateFields day = LunarTextData.loadMonth(2033, 12).recordAt(22);
		assertTrue(day.isLeapMonth);
		assertEquals(11, day.lunarMonth);
		assertEquals(1, day.lunarDay);
	}

	@Test
	public void theBeginningOfSpring2024FallsAt162653OnFebruaryFourth() {
		String moment = JulianDay.format(BaziPage.solarTermJulianDay(24, 0));
		assertEquals("2024-02-04 16:26:53", moment);
		DateFields day = LunarTextData.loadMonth(2024, 2).recordAt(4);
		// The day table holds the same term as termIndex 3. Its termTime is the clock part of the
		// formatted moment; substring(11) drops the date and the space.
		assertEquals(3, day.termIndex);
		assertEquals(moment.substring(11), day.termTime);
	}

	@Test
	public void dayPillarOfTheFirstDayOf2000IsWuWu() {
		AppRun.start();
		// Consecutive days step one place in the sixty-cycle, from 戊午 to 己未.
		assertEquals("戊午", chart(2000, 1, 1, 12).dayGanZhi);
		assertEquals("己未", chart(2000, 1, 2, 12).dayGanZhi);
	}

	@Test
	public void aBirthBeforeTheBeginningOfSpringKeepsThePreviousYearPillar() {
		AppRun.start();
		// 10:00 on 4 February 2024 comes before the 16:26:53 beginning of spring, so the year
		// stays 癸卯 and the month pillar stays 乙丑.
		ChartData before = chart(2024, 2, 4, 10);
		assertEquals("癸卯", before.yearGanZhi);
		assertEquals("乙丑", before.monthGanZhi);
		assertEquals("癸卯", chart(2024, 1, 20, 10).yearGanZhi);
		ChartData after = chart(2024, 2, 4, 17);
		assertEquals("甲辰", after.yearGanZhi);
		assertEquals("丙寅", after.monthGanZhi);
		// pillarYear applies the same cut, so calendar year 2024 counts as 2023 until the term
		// moment.
		assertEquals(2023, new ChartTime(new int[] { 2024, 2, 4, 10, 0, 0 }).pillarYear);
		assertEquals(2024, new ChartTime(new int[] { 2024, 2, 4, 17, 0, 0 }).pillarYear);
	}

	/**
	 * The time array is year, month, day, hour, minute, second; minutes and seconds are zero here.
	 */
	private static ChartData chart(int y, int m, int d, int h) {
		return BaziPage.createChart(new ChartTime(new int[] { y, m, d, h, 0, 0 }));
	}

	/**
	 * No zero padding is added, so February gives 2024-2-10.
	 */
	private static String join(int[] date) {
		return date[0] + "-" + date[1] + "-" + date[2];
	}

	private static List<String> monthTexts(int year) {
		List<String> texts = new ArrayList<>();
		// getLunarMonths returns untyped entries, and each is cast to ParsedValue to read its
		// text.
		for (Object month : CalendarUtils.getLunarMonths(year)) texts.add(((ParsedValue) month).text);
		return texts;
	}

	/**
	 * All four values are compared as one joined string, so a failure shows year-month-day/leap
	 * together; leap 1 marks a leap month.
	 */
	private static void assertLunar(Object[] lunar, int y, int m, int d, int leap) {
		assertEquals(y + "-" + m + "-" + d + "/" + leap, lunar[0] + "-" + lunar[1] + "-" + lunar[2] + "/" + lunar[3]);
	}
}
