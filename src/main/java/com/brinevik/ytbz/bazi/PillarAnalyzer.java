/*
 * Builds an HTML report of stem and branch interactions between a chart's four pillars, a running
 * pillar and a run of yearly pillars. buildAnalysisReport stores the pillars as parallel stem and
 * branch index arrays and calls fourPillarInteractions once. It then calls sixPillarInteractions
 * once per year, overwriting slot 5 of the same arrays each time. Both scans flag a pair only when
 * the stem pair is in specialPillars, then test the branches with the clash and punishment
 * helpers; only the yearly scan also tests harm pairs. Exact stem-and-branch matches are flagged
 * directly, and stem-only or branch-only matches are counted into a summary.
 */
package com.brinevik.ytbz.bazi;

import com.brinevik.ytbz.chart.ChartData;

import com.brinevik.ytbz.chart.ChartTime;

import ganzhi.GanZhiTable;

import app.util.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PillarAnalyzer extends PillarPairBase {
	
	/**
	 * Labels indexed like the pillar slots: 0-3 are the four pillars and 4 is the running pillar,
	 * so both scans read only the first five.
	 */
	private static final String[] unitNames = {
		"年", "月", "日", "时", "运"
	};
	
	/**
	 * Ordered two-stem names, with the comparing pillar's stem first. The scans test branch
	 * relations only for stem pairs in this set. It is filled once in the static block and only
	 * read afterwards.
	 */
	private static final Set specialPillars;

	static {
		specialPillars = new HashSet<String>();
		String[] items1 = {
			"甲戊", "乙己", "丙庚", "丁辛", "戊壬", "己癸", "庚甲", "辛乙", "壬丙", "癸丁"
		};
		int j = items1.length;
		for (int i = 0; i < j; i++) {
			specialPillars.add(items1[i]);
		}
		String[] items2 = {
			"乙戊", "丁庚", "己壬", "辛甲", "癸丙"
		};
		j = items2.length;
		for (int i = 0; i < j; i++) {
			specialPillars.add(items2[i]);
		}
	}

	// 天克地刑，有结果时标红
	private static String warnPunishment(int branch1, String branch_name1, int branch2, String branch_name2,
			String pair) {
		String s = punishmentType(branch1, branch_name1, branch2, branch_name2, pair);
		// Any non-empty result from punishmentType is longer than one character, so every match is
		// wrapped in the red span and an empty string passes through unchanged.
		return ((s.length() > 1) ? ("<span class=\"warn_red\">" + s + "</span>") : s);
	}

	/**
	 * 生成大运与流年的干支留意报告（HTML 片段）。
	 * mx 为大运的干、支序号，mxYear 中每项为一个流年的干、支序号，自 year0 起逐年递增。
	 */
	public static String buildAnalysisReport(ChartTime ct, ChartData cd, int year0, int[] mx, List mxYear) {
		// 第 0-3 位为四柱，第 4 位为大运，第 5 位为流年
		int[] n1 = {
			cd.yearStem, cd.monthStem, cd.dayStem, cd.hourStem, mx[0], 0, 0
		};
		int[] z1 = {
			cd.yearBranch, cd.monthBranch, cd.dayBranch, cd.hourBranch, mx[1], 0, 0
		};
		// The result starts with a "、" separator, which substring(1) drops before the text is
		// wrapped in its paragraph.
		String s = fourPillarInteractions(n1, z1); // 四柱干支
		if (StringUtils.isNotEmpty(s)) {
			s = new StringBuilder("<p><label>[大运留意]</label>：").append(s.substring(1)).append("</p>").toString();
		}
		StringBuilder sb = new StringBuilder(s);
		// Starts one below year0 because y is incremented before use, so the first list entry is
		// labelled year0. With year0 = 2020, the third entry is labelled 2022.
		int y = year0 - 1;
		String sY = "";
		Iterator iterator = mxYear.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			int[] gz = (int[]) iterator.next();
			y++;
			// Each list entry holds a stem index at 0 and a branch index at 1. Writing them into
			// slot 5 replaces the previous year's values in the shared arrays.
			n1[5] = gz[0];
			z1[5] = gz[1];
			String yy = sixPillarInteractions(n1, z1);
			if (StringUtils.isNotEmpty(yy)) {
				sY += "<p>" + y + "年:" + yy + "</p>";
			}
		} while (true);
		if (StringUtils.isNotEmpty(sY)) {
			sY = "<p><label>[流年留意]</label>：六柱：四柱+大运+流年</p>" + sY;
		}
		sb = sb.append(sY);
		s = sb.toString();
		// An empty string here means neither scan found anything, so a fixed "none" text is
		// returned instead of the legend.
		if (s.length() == 0) {
			s = "无。";
		} else {
			s = "<p><label>[说明]</label>柱：四柱；运：大运；岁：流年；并临：干支伏吟</p>" + s;
		}
		return s;
	}

	// 大运与四柱的干支关系，结果以“、”开头
	private static String fourPillarInteractions(int n1[], int z1[]) {
		int n2 = n1[4];
		String N2 = GanZhiTable.stems[n2];
		int z2 = z1[4];
		String Z2 = GanZhiTable.branches[z2];
		// Counts pillars that share only the stem (same_k) or only the branch (same_z) with the
		// running pillar. Exact matches are reported separately and not counted.
		int same_k = 0; // 记录伏吟数
		int same_z = 0; // 记录伏吟数
		String s = "";
		for (int i = 0; i < 4; i++) {
			String ms = unitNames[i];
			int n0 = n1[i];
			String N0 = GanZhiTable.stems[n0];
			int z0 = z1[i];
			String Z0 = GanZhiTable.branches[z0];
			String nn = (new StringBuilder()).append(N2).append(N0).toString();
			String zz = (new StringBuilder()).append(Z2).append(Z0).toString();
			String sNum = "、运" + ms;
			// 天克地冲
			if (specialPillars.contains(nn)) {
				String cc = heavenlyClash(z2, z0);
				if (StringUtils.isNotEmpty(cc)) {
					s = (new StringBuilder(String.valueOf(s))).append(sNum).append(cc).toString();
				}
				// 天克地刑
				String s0 = warnPunishment(z2, Z2, z0, Z0, zz);
				if (StringUtils.isNotEmpty(s0)) {
					s = (new StringBuilder(String.valueOf(s))).append(sNum).append(s0).toString();
				}
			}
			// 并临伏吟
			if (n2 == n0 && z2 == z0) {
				s = (new StringBuilder(String.valueOf(s)))
						.append("、<span class=\"warn_red\">").append(sNum.substring(1)).append("并临</span>")
						.toString();
			} else {
				if (n2 == n0) {
					same_k++;
				}
				if (z2 == z0) {
					same_z++;
				}
			}
		}
		if (same_k > 0) {
			// The count selects a numeral from GanZhiTable.numerals. With four pillars the index
			// reaches at most 4.
			s = (new StringBuilder(String.valueOf(s))).append("、柱运").append(N2).append("伏吟")
					.append(GanZhiTable.numerals[same_k]).append("重").toString();
		}
		if (same_z > 0) {
			s = (new StringBuilder(String.valueOf(s))).append("、柱运").append(Z2).append("伏吟")
					.append(GanZhiTable.numerals[same_z]).append("重").toString();
		}
		return (s);
	}

	// 天克地刑的类型，无则返回空串
	private static String punishmentType(int branch1, String branch_name1, int branch2, String branch_name2,
			String pair) {
		String s = "";
		// Self-punishment needs equal branch indices and a branch listed in this string. For the
		// other cases, contains() tests whether the two-character pair occurs in the
		// comma-separated list.
		if (branch1 == branch2 && "辰午酉亥".contains(branch_name1)) {
			s = "天克地刑(自刑)";
		} else if (pair.equals("子卯") || pair.equals("卯子")) {
			s = "天克地刑(无礼之刑)";
		} else if ("丑戌,戌未,未丑".contains(pair)) {
			s = "天克地刑(恃势之刑)";
		} else if ("寅巳,巳申,申寅".contains(pair)) {
			s = "天克地刑(无恩之刑)";
		}
		return s;
	}

	// 六柱干支：流年与四柱及大运的干支关系
	private static String sixPillarInteractions(int n1[], int z1[]) {
		int same_k = 0;
		int same_z = 0;
		int n2 = n1[5];
		String N2 = GanZhiTable.stems[n2];
		int z2 = z1[5];
		String Z2 = GanZhiTable.branches[z2];
		String s = "";
		// Compares the yearly pillar in slot 5 with slots 0-4, which adds the running pillar to
		// the four pillars checked by fourPillarInteractions.
		for (int i = 0; i < 5; i++) {
			String ms = unitNames[i];
			int n0 = n1[i];
			String N0 = GanZhiTable.stems[n0];
			int z0 = z1[i];
			String Z0 = GanZhiTable.branches[z0];
			String nn = (new StringBuilder()).append(N2).append(N0).toString();
			String zz = (new StringBuilder()).append(Z2).append(Z0).toString();
			String sNum = "、岁" + ms;
			// 天克地冲
			if (specialPillars.contains(nn)) {
				String cc = heavenlyClash(z2, z0);
				if (StringUtils.isNotEmpty(cc)) {
					s = (new StringBuilder(String.valueOf(s))).append(sNum).append(cc).toString();
				}
				// 天克地刑
				String s0 = warnPunishment(z2, Z2, z0, Z0, zz);
				if (StringUtils.isNotEmpty(s0)) {
					s = (new StringBuilder(String.valueOf(s))).append(sNum).append(s0).toString();
				}
				// 天克地穿
				s0 = heavenlyPierce(z2, Z2, z0, Z0, zz);
				if (StringUtils.isNotEmpty(s0)) {
					s = (new StringBuilder(String.valueOf(s))).append(sNum).append(s0).toString();
				}
			}
			// 并临伏吟
			if (n2 == n0 && z2 == z0) {
				s = (new StringBuilder(String.valueOf(s)))
						.append("、<span class=\"warn_red\">").append(sNum.substring(1)).append("并临</span>")
						.toString();
			} else {
				if (n2 == n0) {
					same_k++;
				}
				if (z2 == z0) {
					same_z++;
				}
			}
		}
		if (same_k > 0) {
			s = (new StringBuilder(String.valueOf(s))).append("、六柱").append(N2).append("伏吟")
					.append(GanZhiTable.numerals[same_k]).append("重").toString();
		}
		if (same_z > 0) {
			s = (new StringBuilder(String.valueOf(s))).append("、六柱").append(Z2).append("伏吟")
					.append(GanZhiTable.numerals[same_z]).append("重").toString();
		}
		// Unlike the four-pillar scan, this drops the leading separator itself, so callers receive
		// clean text or an empty string.
		return (s.length() == 0) ? "" : s.substring(1);
	}

	// 天克地冲：两支序号相差 6
	private static String heavenlyClash(int branch1, int branch2) {
		// Branch indices six apart clash. For example, indices 0 and 6 give d = -6, and 3 and 9
		// give -6.
		int d = branch1 - branch2;
		if (d == 6 || d == -6) {
			return "<span class=\"warn_red\">天克地冲</span>";
		}
		return "";
	}

	// 天克地穿：两支组成相害对时返回标红文字，否则返回 null
	private static String heavenlyPierce(int branch1, String branch_name1, int branch2, String branch_name2, String pair) {
		String zz1 = (new StringBuilder(String.valueOf(branch_name1))).append(branch_name2).toString();
		String zz2 = (new StringBuilder(String.valueOf(branch_name2))).append(branch_name1).toString();
		boolean harm = false;
		String s = null;
		String mm[] = BranchRelations.harmPairs;
		int nLen = mm.length;
		for (int ii = 0; ii < nLen; ii++) {
			// Both orders of the two branch names are tried, so a harmPairs entry matches
			// whichever pillar comes first.
			if (mm[ii].equals(zz1) || mm[ii].equals(zz2)) {
				harm = true;
				break;
			}
		}
		if (harm) {
			s = "<span class=\"warn_red\">天克地穿</span>";
		}
		return s;
	}
}
