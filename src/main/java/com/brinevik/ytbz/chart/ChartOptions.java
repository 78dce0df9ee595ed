/*
 * Mutable bag of chart settings: a TimeParts source plus integer codes.
 */
package com.brinevik.ytbz.chart;

import almanac.date.TimeParts;

public class ChartOptions {
	public boolean useSolar;
	public TimeParts calendarSource;
	public int dayBoundary;
	public int paiPanType;
	public int sex;
}
