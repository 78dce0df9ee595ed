/*
 * Public-field holder for one computed chart: calendar dates, the four pillars with their stems,
 * branches and hidden stems, derived palaces, luck periods, and counters. It has no logic of its
 * own; other code fills and reads the fields directly.
 */
package com.brinevik.ytbz.chart;

import almanac.date.DateFields;
import almanac.date.DateTable;
import almanac.date.TimeParts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartData {
	public TimeParts timeParts;
	public int[] dayHiddenStems;
	public DateTable solarDate;
	public DateFields lunarDate;

	public String yearGanZhi;
	public int yearOffset;
	public int yearStem;
	public int dayIndex;
	public int yearBranch;
	public int[] yearHiddenStems;

	public GanZhiPillar[] pillars;

	public String kongWang;
	public int zodiac;
	public int[] monthHiddenStems;
	public String[] hiddenStems;

	public boolean isLateZiHour;
	
	public int dayStem;
	public int dayBranch;

	public int[] birthParts;

	public int hourStem;
	public int hourBranch;
	public int dayCount;
	public int[] yearlyLimits;

	public String monthGanZhi;

	/**
	 * These two raw lists start empty rather than null, so callers can add to them at once; the
	 * declaration does not fix their element type.
	 */
	public List transitList = new ArrayList();
	public List noteList = new ArrayList();

	public Double birthJulianDay;
	public Double[] numericValues;

	public ChartAnnotations annotations;

	public String hourGanZhi;
	public String dayGanZhi;
	public String fortuneText;

	public String bodyPalace;
	public int monthBranch;
	public int monthStem;
	public int[] solarParts;

	public int[] hourHiddenStems;
	public String yearHiddenHtml;
	public String monthHiddenHtml;
	public String dayHiddenHtml;
	public String hourHiddenHtml;
	public String[] lifeStages;
	public int[] taiXi;
	public String taiXiName;
	public int[] taiYuan;
	public String taiYuanName;
	public int[] mingGong;
	public String mingGongName;
	public int[] shenGong;
	public String shenGongName;
	public Double[] termJulianDays;
	public String[] termNames;
	public boolean daYunForward;
	public String startLuckText;
	public TimeParts daYunStart;
	public String daYunStartText;
	/**
	 * The luck-period lists start empty, so building a chart only appends to them and never has to
	 * create them first.
	 */
	public List<int[]> daYunPillars = new ArrayList<>();
	public List<String> daYunNames = new ArrayList<>();
	public int xiaoYunCount;
	public List<int[]> xiaoYunPillars = new ArrayList<>();
	public List<String> xiaoYunNames = new ArrayList<>();
	/**
	 * The initial capacities 10 and 12 match the number of stems and branches, but they are only
	 * sizing hints, so any key still fits.
	 */
	public Map<Integer, Integer> stemCounts = new HashMap<>(10);
	public Map<Integer, Integer> branchCounts = new HashMap<>(12);
	
}
