/*
 * Shared lookup tables of stems, branches, zodiac names, solar terms and lunar month and day
 * names, plus index lookups for stems and branches.
 */
package ganzhi;

import java.util.HashMap;

/** 干支、生肖、节气、农历月日等常数表 */
public final class GanZhiTable {
	/**
	 * Ten stems and twelve branches. zodiacNames shares the branch index, so 子 matches 鼠.
	 */
	public static String[] stems = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	public static String[] branches = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	public static String[] zodiacNames = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	// 冬至起
	public static String[] xiZNames = { "摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手" };
	// 冬至起，奇数为节（3 = 立春）
	public static String[] solarTerms = { "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
			"夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪" };
	// 正月起
	public static String[] lunarMonthNames = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	/**
	 * Thirty names, looked up at index day-1.
	 */
	public static String[] lunarDayNames = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	/**
	 * The index equals the value, from 0 to 10.
	 */
	public static String[] numerals = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	public static String leapPrefix = "闰";
	/**
	 * Null until it is loaded elsewhere.
	 */
	public static HashMap<String, String> holidayMap;

	public static int stemIndexOf(String s) {
		// Gives -1 when s does not occur in the stem string.
		return "甲乙丙丁戊己庚辛壬癸".indexOf(s);
	}

	public static int branchIndexOf(String s) {
		return "子丑寅卯辰巳午未申酉戌亥".indexOf(s);
	}
}
