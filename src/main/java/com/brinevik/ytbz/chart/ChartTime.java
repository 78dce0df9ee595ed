/*
 * Converts a solar date-time array into the matching lunar date and the year used for pillars,
 * then formats both as one line of text. The constructor takes the lunar fields for that day from
 * a month table. It moves the pillar year back by one when the moment falls before the solar term
 * returned for index 0.
 */
package com.brinevik.ytbz.chart;

import almanac.date.DateFields;

import com.brinevik.ytbz.almanac.BaziPage;

import almanac.date.JulianDay;
import almanac.date.LunarTextData;

import ganzhi.GanZhiTable;

public class ChartTime {
	public int[] solarParts;
	public int[] lunarParts;
	public String id = "";
	public int sex = 0;
	public boolean isSolar = true;
	public int pillarYear;
	public int paiPanType = 0;
	public double longitude = 116.4;
	public double latitude = 39.9;
	public String homePlace = "";
	public String memo = "";

	/**
	 * targetTime must hold at least year, month, day, hour, minute and second in that order; the
	 * array itself is kept as solarParts, not copied.
	 */
	public ChartTime(int[] targetTime) {
		solarParts = targetTime;
		DateFields lunar = LunarTextData.loadMonth(solarParts[0], solarParts[1])
				.recordAt(solarParts[2]);
		// The term lookup takes the year as an offset from 2000 plus a term index, here index 0.
		double lichunJulianDay = BaziPage.solarTermJulianDay(
				solarParts[0] - 2000, 0);
		double julian = JulianDay.fromDateTime(solarParts[0], solarParts[1],
				solarParts[2], solarParts[3], solarParts[4], solarParts[5]);
		pillarYear = solarParts[0];
		// Example: a solar moment on 1 January 2024 has a Julian day below that term's value, so
		// pillarYear becomes 2023.
		if (julian < lichunJulianDay) {
			pillarYear--;
		}

		// Layout: lunar year, month, day, then the solar hour, minute and second, a leap flag (1
		// or 0), and the day count of the lunar month.
		lunarParts = new int[8];
		lunarParts[0] = lunar.lunarYear;
		lunarParts[1] = lunar.lunarMonth;
		lunarParts[2] = lunar.lunarDay;
		lunarParts[3] = solarParts[3];
		lunarParts[4] = solarParts[4];
		lunarParts[5] = solarParts[5];
		lunarParts[6] = lunar.isLeapMonth ? 1 : 0;
		lunarParts[7] = lunar.lunarMonthDays;
	}

	public String format() {
		StringBuilder sb = new StringBuilder();
		// Year 0 and negative years are printed as years before the common era: 0 gives 1 - 0 = 1,
		// and -5 gives 6.
		if (solarParts[0] <= 0) {
			sb.append("公元前").append(1 - solarParts[0]);
		} else {
			sb.append(solarParts[0]);
		}
		sb.append("-").append(
				String.format("%02d-%02d", solarParts[1], solarParts[2]));
		sb.append("(");
		// The lunar month is 1-based, so it is reduced by one to index the name table, and a leap
		// month gets the leap prefix.
		int nmDayIndex = lunarParts[1];
		String dayText = GanZhiTable.lunarMonthNames[nmDayIndex - 1];
		if (lunarParts[6] == 1) {
			dayText = GanZhiTable.leapPrefix + dayText;
		}
		sb.append(dayText).append("月");
		// The lunar day is also 1-based, so day 1 reads entry 0 of the day-name table.
		String monthText = GanZhiTable.lunarDayNames[lunarParts[2] - 1];
		sb.append(monthText);
		sb.append(")");
		sb.append(String.format(" %02d:%02d:%02d", solarParts[3],
				solarParts[4], solarParts[5]));
		return sb.toString();
	}

}
