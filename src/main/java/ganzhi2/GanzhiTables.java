/*
 * Holds shared stem, branch and number tables as public statics. Arrays with initializers are
 * filled when the class loads, while the uninitialized ones stay null until assigned.
 */
package ganzhi2;

import ganzhi.GanZhiTable;

/** 该类包括天干地支等表格 */
public class GanzhiTables {
	/**
	 * Stems begin at 戊 and branches at 午, so an index here is not a position counted from 甲 or 子.
	 */
	public static final String[] heavenlyStems = { "戊", "己", "庚", "辛", "壬", "癸", "甲", "乙", "丙", "丁" };
	public static final String[] earthlyBranches = { "午", "未", "申", "酉", "戌", "亥", "子", "丑", "寅", "卯", "辰", "巳" };
	public static int[] stemNumbers = { 8, 8, 2, 2, 1, 1, 3, 3, 9, 9 };
	public static int[] branchNumbers = { 4, 4, 3, 3, 1, 9, 2, 2, 6, 7 };
	public static int[] dayNumbers = { 8, 6, 2, 9, 4, 8, 6, 2, 9, 4 };
	/**
	 * Sixty entries made of one ten-value run repeated six times, so cycleNumbers[i] equals
	 * cycleNumbers[i % 10].
	 */
	public static final int[] cycleNumbers = { 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67,
			82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43, 28, 21, 76, 67, 82, 12, 82, 89, 34, 43 };
	public static String stemBranchName;
	/**
	 * Twelve entries built from GanZhiTable.stems; some join two stems with a comma and some are
	 * empty.
	 */
	public static final String[] hiddenStems = { GanZhiTable.stems[9], "", GanZhiTable.stems[0], GanZhiTable.stems[1], "", GanZhiTable.stems[2] + "," + GanZhiTable.stems[4],
			GanZhiTable.stems[3] + "," + GanZhiTable.stems[5], "", GanZhiTable.stems[6], GanZhiTable.stems[7], "", GanZhiTable.stems[8] };
	public static String[] pillarLabels;
	public static String[] yearTexts;
	public static String[] monthTexts;
	public static String[] dayTexts;
	public static String[] hourTexts;
	public static String[] sectionNames;
	public static String[] lunarNames;
	public static String[] solarTerms;
	public static String[] sectionTexts;
	public static String[] pillarTexts;
	public static String[] nayin;
	public static String[] elementNames;
	public static String[] elementTexts;
	public static String[] shortNames;
}
