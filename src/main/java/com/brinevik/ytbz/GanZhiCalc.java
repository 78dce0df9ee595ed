/*
 * Finds the first year after birth whose branch is the day stem's lu (禄) branch. It then words
 * that result, with the changsheng (长生) branch as the alternative reading.
 */
package com.brinevik.ytbz;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import app.util.BaZiTables;

import ganzhi.GanZhiTable;

/** 八字扎根：日干逢禄（临官）之年扎根；又云逢长生之年 */
public class GanZhiCalc {
	// 日干之禄（临官）：自长生（BaZiTables.changShengBranch）阳干顺数、阴干逆数第四位
	private static int luBranch(int dayStem) {
		int sheng = BaZiTables.changShengBranch[dayStem];
		// Yang stems (even index) step +3 from changsheng and yin stems step +9, which is 3 back.
		return (dayStem % 2 == 0 ? sheng + 3 : sheng + 9) % 12;
	}

	// 返回 {出生年后第几年, 该年天干, 该年地支}
	public static int[] zhaGen(ChartTime chartTime, ChartData data) {
		int years = 1;
		int cycle;
		while (true) {
			// 1984 is cycle 0, and the extra +60 keeps earlier years non-negative. The branch
			// repeats every 12 years, so the loop ends by years = 12.
			cycle = ((chartTime.solarParts[0] + years - 1984) % 60 + 60) % 60;
			if (cycle % 12 == luBranch(data.dayStem)) {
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
				"，" + stem + "日生人逢" + GanZhiTable.branches[luBranch(dayStem)] + "年禄地扎根",
				"：逢" + GanZhiTable.branches[BaZiTables.changShengBranch[dayStem]] + "年长生扎根"};
	}
}
