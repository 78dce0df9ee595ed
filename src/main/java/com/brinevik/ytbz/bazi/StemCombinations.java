/*
 * Reports heavenly-stem five combinations among chart pillars. Stems are gathered in either
 * natal-only or cycle-anchored mode, the same way branches are gathered for branch relations. Each
 * pair whose indices differ by exactly 5 is looked up in a fixed table to name the element it
 * transforms into.
 */
package com.brinevik.ytbz.bazi;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 天干五合。
 */
public class StemCombinations extends PillarPairBase {
	/**
	 * The table maps a two-stem pair string to its element and is read with the key produced by
	 * stemPair.
	 */
	private static final Map transforms = new HashMap();

	static {
		transforms.put("甲己", "土");
		transforms.put("乙庚", "金");
		transforms.put("丙辛", "水");
		transforms.put("丁壬", "木");
		transforms.put("戊癸", "火");
	}

	/**
	 * 生成天干五合分析说明。
	 *
	 * @param person1Time    未使用
	 * @param person1Data    命盘数据
	 * @param person1Indices 运的干支索引，与 person2Indices 同时非空时一并分析
	 * @param person2Indices 岁的干支索引，与 person1Indices 同时非空时一并分析
	 * @return 天干五合分析文本
	 */
	public static String analyze(
			ChartTime person1Time,
			ChartData person1Data,
			int[] person1Indices,
			int[] person2Indices
	) {
		int[] stems;
		int stemCount;
		if (person1Indices == null || person2Indices == null) {
			stems = new int[]{person1Data.yearStem, person1Data.monthStem, person1Data.dayStem, person1Data.hourStem};
			stemCount = stems.length;
		} else {
			stems = new int[]{person2Indices[0], person1Indices[0], person1Data.yearStem, person1Data.monthStem, person1Data.dayStem, person1Data.hourStem};
			// Index 0 of each cycle array is the stem, and only the two cycle stems act as first
			// members.
			stemCount = 2;
		}

		String analysis = "";
		for (int i = 0; i < stemCount; ++i) {
			for (int j = i + 1; j < stems.length; ++j) {
				int stem1 = stems[i];
				int stem2 = stems[j];
				int diff = stem1 - stem2;
				// A difference of exactly ±5 marks a combining pair, for example indices 2 and 7.
				if (diff != 5 && diff != -5) {
					continue;
				}
				String pair = stemPair(stem1, stem2);
				String wuxing = (String) transforms.get(pair);
				analysis = analysis + "；" + pair + "合" + wuxing;
			}
		}
		if (analysis.length() == 0) {
			return StringUtil.translate("无。");
		}
		return analysis.substring(1);
	}
}
