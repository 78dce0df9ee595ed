/*
 * Serializable birth record holding the person, solar/lunar and leap-month flags, birth date and
 * time fields, and place coordinates. formatDateTime renders the date as solar or lunar text.
 * toParts yields a solar six-int date-time, converting lunar dates through CalendarUtils.
 * resetToNow and fillNow load the current local time.
 */
package com.brinevik.ytbz.chart;

import android.content.Context;
import android.content.res.Resources;

import com.brinevik.ytbz.R;

import app.util.CalendarUtils;
import app.util.StringUtil;
import app.util.StringUtils;


import ganzhi.GanZhiTable;

import java.io.Serializable;
import java.util.Calendar;

public class MingLiRecord implements Serializable {
	public String recordId;
	public String personName;
	public int genderCode;
	public boolean isSolar;
	public boolean isLeapMonth;
	public int birthYear;
	public int birthMonth;
	public int birthDay;
	public int birthHour;
	public int birthMinute;
	public int birthSecond;
	public int paiPanType;
	public double longitude = 116.4;
	public double latitude = 39.9;
	public String homePlace;
	public String memo;
	public int type = -1;
	public String typeName;
	public String remark;

	public String formatDateTime(Context ctx) {
		Resources rs = ctx.getResources();
		StringBuilder sb = new StringBuilder();
		int year = birthYear;
		boolean isForward = false;
		// Years below 1 print with the 公元前 prefix as 1 - year, so 0 shows as 1 and -5 as 6.
		if (year < 1) {
			isForward = true;
			year = 1 - year;
		}

		if (isSolar) {
			sb.append(rs.getString(R.string.gong_li));
			if (isForward) {
				sb.append("公元前");
			}
			sb.append(year);
			sb.append("-");
			sb.append(String.format("%02d-%02d", birthMonth, birthDay));
			sb.append(" ");
		} else {
			sb.append(rs.getString(R.string.nong_li));
			if (isForward) {
				sb.append("公元前");
			}
			sb.append(year);
			sb.append("年");

			if (!isSolar && isLeapMonth) {
				sb.append("闰");
			}

			// birthMonth and birthDay are 1-based indexes into the name tables, so 0 or any value
			// beyond a table's length throws ArrayIndexOutOfBoundsException.
			String monthName = GanZhiTable.lunarMonthNames[birthMonth - 1];
			sb.append(monthName);
			sb.append("月");
			String dayName = GanZhiTable.lunarDayNames[birthDay - 1];
			sb.append(dayName).append(" ");
		}
		// Both branches end with the zero-padded time, e.g. 9, 5, 0 gives "09:05:00".
		sb.append(String.format("%02d:%02d:%02d", birthHour, birthMinute,
				birthSecond));
		return sb.toString();
	}

	/**
	 * Forces solar, non-leap so the fresh values read as a Gregorian date; name, gender and place
	 * stay as they were.
	 */
	public void resetToNow() {
		isSolar = true;
		isLeapMonth = false;

		fillNow();

		memo = null;
		remark = null;
	}

	public void fillNow() {
		Calendar cal = Calendar.getInstance();
		this.birthYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, hence the +1. Seconds are zeroed, and the default time zone
		// applies.
		this.birthMonth = cal.get(Calendar.MONTH) + 1;
		this.birthDay = cal.get(Calendar.DAY_OF_MONTH);
		this.birthHour = cal.get(Calendar.HOUR_OF_DAY);
		this.birthMinute = cal.get(Calendar.MINUTE);
		this.birthSecond = 0;
	}

	/**
	 * Treats the stored year, month and day as a lunar date qualified by isLeapMonth; toParts
	 * reads indexes 0 to 2 of the result.
	 */
	public int[] toSolar() {
		int year1 = this.birthYear;
		int month1 = this.birthMonth;
		int day1 = this.birthDay;
		int[] solarParts = CalendarUtils.findSolarDate(year1, month1, day1,
				isLeapMonth);
		return solarParts;
	}

	public int[] toParts() {
		int[] targetTime;
		// Solar records copy straight through; for lunar ones only the date is converted, and the
		// hour, minute and second pass unchanged.
		if (this.isSolar) {
			targetTime = new int[] { this.birthYear, this.birthMonth,
					this.birthDay, this.birthHour, this.birthMinute,
					this.birthSecond };
		} else {
			int[] solar = toSolar();
			targetTime = new int[] { solar[0], solar[1], solar[2],
					this.birthHour, this.birthMinute, this.birthSecond };
		}
		return targetTime;
	}

	public String describePlace() {
		StringBuilder sb = new StringBuilder();
		// A null or empty homePlace is replaced by the translated placeholder, e.g. giving
		// "<placeholder>(<lon label>:116.4 <lat label>:39.9)" with the defaults.
		if (StringUtils.isNotEmpty(homePlace)) {
			sb.append(homePlace);
		} else {
			sb.append(StringUtil.translate("未输入"));
		}
		sb.append("(");
		sb.append(StringUtil.translate("经") + ":");
		sb.append(this.longitude);
		sb.append(" " + StringUtil.translate("纬") + ":");
		sb.append(this.latitude);
		sb.append(")");
		return sb.toString();
	}

}
