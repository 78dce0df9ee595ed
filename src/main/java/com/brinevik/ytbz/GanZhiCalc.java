package com.brinevik.ytbz;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import ganzhi.GanZhiTable;

/** 八字扎根：日干逢禄（临官）之年扎根；又云逢长生之年 */
public class GanZhiCalc {
	// 日干之禄所在地支：甲寅 乙卯 丙戊巳 丁己午 庚申 辛酉 壬亥 癸子
	private static final int[] luBranches = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
	// 日干之长生所在地支：甲亥 乙午 丙戊寅 丁己酉 庚巳 辛子 壬申 癸卯
	private static final int[] shengBranches = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};

	// 返回 {出生年后第几年, 该年天干, 该年地支}
	public static int[] zhaGen(ChartTime chartTime, ChartData data) {
		int years = 1;
		int cycle;
		while (true) {
			cycle = ((chartTime.solarParts[0] + years - 1984) % 60 + 60) % 60;
			if (cycle % 12 == luBranches[data.yearNumber]) {
				break;
			}
			years++;
		}
		return new int[]{years, cycle % 10, cycle % 12};
	}

	// 返回 {正文, 又云}
	public static String[] zhaGenText(int dayStem) {
		String stem = GanZhiTable.stems[dayStem];
		return new String[]{
				"，" + stem + "日生人逢" + GanZhiTable.branches[luBranches[dayStem]] + "年禄地扎根",
				"：逢" + GanZhiTable.branches[shengBranches[dayStem]] + "年长生扎根"};
	}
}
