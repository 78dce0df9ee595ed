/*
 * Converts between civil dates and lunar dates, built around getLunarMonths. For one lunar year it
 * builds, and caches per year, a list of ParsedValue records. In each record, valid marks a leap
 * month, start is the month number, end the day count, amount the Julian day the month begins and
 * text its label. solarToLunar and findSolarDate search these lists. isLeapYear and daysInMonth
 * apply Julian rules before 1582 and Gregorian rules after, including the shortened October of
 * 1582.
 */
package app.util;

import almanac.date.JulianDay;
import almanac.date.LunarCalculator;
import almanac.date.LunarYearTable;
import almanac.date.ParsedValue;
import almanac.date.TimeParts;
import ganzhi.GanZhiTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarUtils {

	/**
	 * October 1582 lost days 5 to 14 in the Gregorian reform, leaving 21 days; daysInMonth returns
	 * this array's length.
	 */
	public static final int[] CUTOVER_MONTH_DAYS = new int[] {1, 2, 3, 4, 15,
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31 };

	public static boolean isCutoverMonth(final int year, final int julianMonth) {
		return (year == 1582) && (julianMonth == 10);
	}

	/**
	 * Maps a year to the list getLunarMonths built for it. Callers get the cached list itself, so
	 * they must not modify it.
	 */
	private static Map monthCache = new HashMap();

	/**
	 * Returns the number of the first leap month in the list, or 0 when the year has none.
	 */
	public static int findLeapMonth(List<ParsedValue> monthList) {
		for (ParsedValue monthInfo : monthList) {
			if (monthInfo.valid) { // 闰月
				return monthInfo.start;
			}
		}
		return 0;
	}

	/**
	 * formatDateCompact 浓缩日期表示
	 * 
	 * @return String 例如：2007-02-05103400
	 */
	public static String formatDateCompact(Date date) {
		return formatDate(date, "yyyy-MM-ddHHmmss");
	}
	
	
	public static String formatDate(Date date, String pattern) {
		String rev = "";
		// A null date gives an empty string. A new SimpleDateFormat is built on each call, with
		// the default locale and time zone.
		if (date == null) {
			return rev;
		}
		SimpleDateFormat sdformat = new SimpleDateFormat(pattern);
		rev = sdformat.format(date);
		return rev;
	}

	
	public static boolean isLeapYear(int year) {
		// 1582 年以前为儒略历
		return (year % 4 == 0) && (year < 1582 || (year % 100 != 0) || ((year % 400) == 0));
	}
	
	/**
	 * The month is 1-based. February follows isLeapYear, October 1582 has 21 days, the months in
	 * humps have 31, and everything else, including values outside 1–12, gives 30.
	 */
	public static int daysInMonth(final int year, final int julianMonth) {
		if (julianMonth == 2) {
			return isLeapYear(year) ? 29 : 28;
		}
		if (isCutoverMonth(year, julianMonth)) {
			return CUTOVER_MONTH_DAYS.length;
		}
		int[] humps = new int[] {1, 3, 5, 7, 8, 10, 12};
		for (int eachHump : humps) {
			if (julianMonth == eachHump) {
				return 31;
			}
		}
		return 30;
	}
	
	/**
	 * Returns the civil date {year, month, day} of day `day` in lunar month `month`, or null when
	 * the list has no such month. With onlyLeapSame only leap months match. Otherwise the first
	 * entry with that number wins, which is the regular month, since a leap month follows the
	 * month it repeats.
	 */
	public static int[] findSolarDate(final int year, final int month,
			final int day, final boolean onlyLeapSame) {
		final List<ParsedValue> monthList = getLunarMonths(year);
		for (ParsedValue monthInfo : monthList) {
			if (onlyLeapSame && !monthInfo.valid) {
				continue;
			}
			if (monthInfo.start == month) {
				// amount is the month's first Julian day, so day 1 maps to it exactly. The day is
				// not checked against the month's length.
				final double targetJulianDate = monthInfo.amount + day - 1.0D;
				final TimeParts parts = JulianDay.toDate(targetJulianDate);
				return new int[] { parts.year, parts.month, parts.day };
			}
		}
		return null;
	}
	
	/**
	 * Returns {lunarYear, lunarMonth, dayOfMonth, leap as 1 or 0, monthIndex, monthList}. The
	 * civil day is taken at noon (+0.5).
	 */
	public static Object[] solarToLunar(final int year, final int month,
			final int day) {
		final double julianDate = JulianDay.fromDate(year, month, day + 0.5D);
		int lunarYear = year;
		List<ParsedValue> monthList = getLunarMonths(lunarYear);
		// A date before the list's first month belongs to the previous lunar year. A date on or
		// after the last month's start plus its day count belongs to the next lunar year.
		if (julianDate < monthList.get(0).amount) {
			// 位于上一年
			lunarYear--;
			monthList = getLunarMonths(lunarYear);
		} else {
			int len = monthList.size();
			if (julianDate >= monthList.get(len - 1).amount + monthList.get(len - 1).end) {
				// 位于下一年
				lunarYear++;
				monthList = getLunarMonths(lunarYear);
			}
		}
		int leap = 0;
		int monthIndex = 0;
		int previousIndex = -1;
		int lunarMonth = 0;

		int dayOfMonth = 0;

		// A month matches when the date lies in [its start, the next month's start). The last
		// month matches without any upper bound.
		for (ParsedValue monthInfo : monthList) {
			monthIndex = previousIndex + 1;
			final double monthStartDate = monthInfo.amount;
			boolean isFinalMonth = (monthIndex + 1) == monthList.size();
			double monthEndDate = 0.0D;
			if (!isFinalMonth) {
				final ParsedValue nextMonth = monthList
						.get(monthIndex + 1);
				monthEndDate = nextMonth.amount;
			}
			// 定位月份
			if (isFinalMonth
					|| (julianDate >= monthStartDate && julianDate < monthEndDate)) {
				// For example, a date 0.5 days after the month start floors to 0 and becomes day
				// 1.
				dayOfMonth = MathUtils.floorToInt(julianDate - monthStartDate) + 1;
				lunarMonth = monthInfo.start;
				leap = monthInfo.valid ? 1 : 0;
				break;
			}
			previousIndex = monthIndex;
		}// end for
		return new Object[] { lunarYear, lunarMonth, dayOfMonth, leap,
				monthIndex, monthList };
	}

	/**
	 * getLunarMonths 得到一个农历年的各个月份信息
	 * 
	 * @return List<ParsedValue>列表
	 */
	public static List getLunarMonths(final int year) {
		// A cached year returns the same list object on every call.
		List result = (List) monthCache.get(year);
		if (result != null)
			return result;
		result = new ArrayList(14);
		LunarYearTable yearTable = LunarCalculator.calculateYear(year);
		int monthNumber = 0;
		int firstMonthSeen = 0;
		boolean reachedNextFirstMonth = false;
		boolean leap;
		boolean isFirstMonth;
		int dayCount;
		// Scans the 14 slots of the year table and keeps months from the first one named 正. It
		// stops at the next non-leap 正 or at a month starting after accumulator.coefficients[24].
		for (int i = 0; i < 14; i++) {
			// mode holds the slot index of the leap month, with 0 meaning no leap month.
			leap = (yearTable.mode != 0) && (i == yearTable.mode);
			final String monthName = (String) yearTable.values[i];
			// 冬至以后的月份（含闰月）由下一年的表决定
			if (yearTable.weights[i] > yearTable.accumulator.coefficients[24]) {
				break;
			}
			if (firstMonthSeen == 0) {
				if (StringUtils.isEqual("正", monthName)) {
					firstMonthSeen = 1;
					monthNumber = 1;
				} else {
					continue;
				}
			} else {
				if (!leap && StringUtils.isEqual("正", monthName)) {
					reachedNextFirstMonth = true;
					break;
				}

				monthNumber++;
			}
			String prefix = "";
			if (leap) {
				// A leap month keeps the number of the month before it, so the order runs 4, leap
				// 4, 5.
				monthNumber--;
				prefix = GanZhiTable.leapPrefix;
			}
			dayCount = yearTable.counts[i];
			String displayText = prefix + monthName + "月";
			// "大" for months of more than 29 days, "小" otherwise.
			displayText += ((dayCount > 29) ? "大" : "小");
			final ParsedValue timeData = new ParsedValue();
			timeData.valid = leap;
			timeData.start = monthNumber;
			timeData.end = yearTable.counts[i];
			// 2451545.0 is the Julian day of J2000.0
			timeData.amount = yearTable.weights[i] + 2451545.0;
			timeData.text = displayText;
			result.add(timeData);
		} // end for (int i = 0; i < 14; i++)
		// Without the next first month, continue with the following year's table
		if (!reachedNextFirstMonth) {
			// Only months starting after this boundary are taken from the next year's table, so no
			// month from the first pass is added twice. This second pass stops at that table's 正.
			double nextDongzhi = yearTable.accumulator.coefficients[24];
			yearTable = LunarCalculator.calculateYear(year + 1);
			for (int i = 0; i < 14; i++) {
				final String monthName = (String) yearTable.values[i];
				if (yearTable.weights[i] <= nextDongzhi) {
					continue;
				}
				isFirstMonth = "正".equals(monthName);
				if (isFirstMonth) {
					break;
				}
				monthNumber++;
				leap = (yearTable.mode != 0) && (i == yearTable.mode);
				String prefix = "";
				if (leap) {
					monthNumber--;
					prefix = GanZhiTable.leapPrefix;
				}
				dayCount = yearTable.counts[i];
				String displayText = prefix + monthName + "月";
				displayText += ((dayCount > 29) ? "大" : "小");
				final ParsedValue timeData = new ParsedValue();
				timeData.valid = leap;
				timeData.start = monthNumber;
				timeData.end = yearTable.counts[i];
				timeData.amount = yearTable.weights[i] + 2451545.0;
				timeData.text = displayText;
				result.add(timeData);
			}
		}
		monthCache.put(year, result);
		return result;
	}

}
