/*
 * Builds an HTML-fragment report of earthly-branch relations among chart pillars: six combines,
 * clashes, self and mutual punishments, harms, hidden combines, breaks, and three-branch combine
 * and meeting frames. analyze gathers branch indices into one array and a count of leading
 * "anchor" positions, then passes both to every finder. Each finder pairs an anchor with each
 * later position, or an anchor with two later positions, and appends "；"-prefixed entries labelled
 * with pillar names. The finders share the label tables, and the order of the calls fixes the
 * order of the report.
 */
package com.brinevik.ytbz.bazi;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import ganzhi.GanZhiTable;
import app.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 地支关系（合、冲、刑、害、破、半合、三合、三会等）。
 */
public class BranchRelations extends PillarPairBase {
	/**
	 * Labels line up with the six-entry array analyze builds: year-cycle branch, luck-cycle
	 * branch, then the four natal pillars.
	 */
	static final String[] pillarLabels = new String[]{"岁", "运", "年", "月", "日", "时"};
	/**
	 * Labels for the natal-only array, where positions 0–3 are year, month, day and hour.
	 */
	static final String[] shortPillarLabels = new String[]{"年", "月", "日", "时"};
	/**
	 * Each entry is a two-character branch pair, and findHarm checks a pair in both orders against
	 * it.
	 */
	public static final String[] harmPairs = new String[]{"子未", "丑午", "寅巳", "卯辰", "申亥", "酉戌"};

	/**
	 * 生成地支关系分析说明，包含六合、相冲、相刑、相破、暗合、相穿等。
	 *
	 * @param person1Time    未使用
	 * @param person1Data    命盘数据
	 * @param person1Indices 运的干支索引，与 person2Indices 同时非空时一并分析
	 * @param person2Indices 岁的干支索引，与 person1Indices 同时非空时一并分析
	 * @return 地支关系分析文本，HTML 格式
	 */
	public static String analyze(
			ChartTime person1Time,
			ChartData person1Data,
			int[] person1Indices,
			int[] person2Indices
	) {
		int[] branches;
		int branchCount;

		// Unless both cycle index arrays are present, only the four natal branches are compared,
		// and every pair is examined because branchCount equals the array length.
		if (person1Indices == null || person2Indices == null) {
			branches = new int[]{
					person1Data.yearBranch,
					person1Data.monthBranch,
					person1Data.dayBranch,
					person1Data.hourBranch
			};
			branchCount = branches.length;
		} else {
			// Index 1 of each cycle array is taken as the branch. With branchCount 2, only the
			// year-cycle and luck-cycle positions serve as first members, so relations purely
			// among natal pillars are left out of this mode.
			branches = new int[]{
					person2Indices[1],
					person1Indices[1],
					person1Data.yearBranch,
					person1Data.monthBranch,
					person1Data.dayBranch,
					person1Data.hourBranch
			};
			branchCount = 2;
		}

		// Every finder starts each entry with "；", so substring(1) below strips only the first
		// separator. If all finders return empty, the translated "无。" is returned instead.
		String analysis = "";
		analysis += findSixCombine(branches, branchCount);
		analysis += findSixClash(branches, branchCount);
		analysis += findSelfPunish(branches, branchCount);
		analysis += findMutualPunish(branches, branchCount);
		analysis += findHarm(branches, branchCount);
		analysis += findHiddenCombine(branches, branchCount);
		analysis += findBreakPairs(branches, branchCount);
		analysis += findTripleCombine(branches, branchCount);
		analysis += findTripleMeeting(branches, branchCount);
		if (analysis.length() == 0) {
			return StringUtil.translate("无。");
		}
		return analysis.substring(1);
	}

	/**
	 * 查找六合组合，返回合化五行描述，无合时返回空串。
	 */
	private static String findSixCombine(int[] branches, int branchCount) {
		String output = "";
		String[] sixCombine = new String[]{"子丑土", "寅亥木", "卯戌火", "辰酉金", "巳申水", "午未土"};
		// The outer loop runs only over anchor positions, while the inner loop reaches every later
		// position. This loop shape is repeated in each finder, and in each one the test
		// branches.length != branchCount picks the six-label table.
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				if (branch1 == branch2) {
					continue;
				}
				// A rule matches when it begins with the pair string from branchPair. The rest of
				// the rule, after two characters, is the resulting element.
				String pair = branchPair(branch1, branch2);
				for (String rule : sixCombine) {
					if (!rule.startsWith(pair)) {
						continue;
					}
					String element = rule.substring(2);
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += pair + "<span class=\"warn_red\">合</span>" + element;
					// Stops after the first matching rule so that a pair is reported once.
					break;
				}
			}
		}
		return output;
	}

	/**
	 * 按组合中出现的地支拼接 i/j/k 位置的柱标签，供三合/三会函数共用。
	 */
	private static String buildLabels(
			String[] labelTable, int i, int j, int k,
			String b1, String b2, String b3, String combo) {
		// Appends the label of each of positions i, j and k whose branch character occurs in
		// combo, in position order. If two positions hold the same branch, both labels are added.
		String output = "";
		if (combo.contains(b1)) {
			output += labelTable[i];
		}
		if (combo.contains(b2)) {
			output += labelTable[j];
		}
		if (combo.contains(b3)) {
			output += labelTable[k];
		}
		return output;
	}

	/**
	 * 查找六冲组合，返回冲关系描述，无冲时返回空串。
	 */
	private static String findSixClash(int[] branches, int branchCount) {
		String output = "";
		String[] sixClash = new String[]{"子午", "丑未", "寅申", "卯酉", "辰戌", "巳亥"};
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				if (branch1 == branch2) {
					continue;
				}
				String pair = branchPair(branch1, branch2);
				for (String rule : sixClash) {
					if (!rule.startsWith(pair)) {
						continue;
					}
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += pair + "<span class=\"warn_red\">冲</span>";
					break;
				}
			}
		}
		return output;
	}

	/**
	 * 查找自刑组合（辰辰/午午/酉酉/亥亥），无自刑时返回空串。
	 */
	private static String findSelfPunish(int[] branches, int branchCount) {
		String output = "";
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				// Only equal branches are considered here, the reverse of the other pair finders.
				// Among those, only the four listed branches are reported.
				if (branch1 != branch2) {
					continue;
				}
				int branch = branch1;
				String pair = GanZhiTable.branches[branch] + GanZhiTable.branches[branch];
				if ("辰午酉亥".contains(GanZhiTable.branches[branch])) {
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += pair + "<span class=\"warn_red\">自刑</span>";
				}
			}
		}
		return output;
	}

	/**
	 * 查找相刑组合（寅巳申/丑戌未/子卯），无相刑时返回空串。
	 */
	private static String findMutualPunish(int[] branches, int branchCount) {
		String output = "";
		String[] punishations = new String[]{"寅巳", "巳申", "申寅", "丑戌", "戌未", "未丑", "子卯", "卯子"};
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				if (branch1 == branch2) {
					continue;
				}
				// Both orders are built because the table lists only some pairs in both
				// directions. The table's own spelling is what gets printed.
				String pair = GanZhiTable.branches[branch1] + GanZhiTable.branches[branch2];
				String reversePair = GanZhiTable.branches[branch2] + GanZhiTable.branches[branch1];
				for (String punishation : punishations) {
					// With 卯 first and 子 later, the reversed pair "子卯" matches the earlier table
					// entry, so "子卯" is printed and the break stops the duplicate "卯子".
					if (!punishation.equals(pair) && !punishation.equals(reversePair)) {
						continue;
					}
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += punishation + "<span class=\"warn_red\">相刑</span>";
					break;
				}
			}
		}
		return output;
	}

	/**
	 * 查找相穿害组合（子未/丑午/寅巳等），无相害时返回空串。
	 */
	private static String findHarm(int[] branches, int branchCount) {
		String output = "";
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				if (branch1 == branch2) {
					continue;
				}
				String pair = GanZhiTable.branches[branch1] + GanZhiTable.branches[branch2];
				String reversePair = GanZhiTable.branches[branch2] + GanZhiTable.branches[branch1];
				for (String harm : harmPairs) {
					if (!harm.equals(pair) && !harm.equals(reversePair)) {
						continue;
					}
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += harm + "<span class=\"warn_red\">相穿害</span>";
					break;
				}
			}
		}
		return output;
	}

	/**
	 * 查找暗合组合（寅丑、卯申、午亥三组），无暗合时返回空串。
	 */
	private static String findHiddenCombine(int[] branches, int branchCount) {
		String output = "";
		// The first two characters are the branch pair, matched in either order. The rest, such as
		// "暗合金", is shown in red.
		String[] overCombineBranches = new String[]{"寅丑暗合火水土", "卯申暗合金", "午亥暗合木"};
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				if (branch1 == branch2) {
					continue;
				}
				String pair = GanZhiTable.branches[branch1] + GanZhiTable.branches[branch2];
				String reversePair = GanZhiTable.branches[branch2] + GanZhiTable.branches[branch1];
				for (String rule : overCombineBranches) {
					if (!rule.startsWith(pair) && !rule.startsWith(reversePair)) {
						continue;
					}
					output += "；<span class=\"warn_bold\">";
					output += branches.length != branchCount
							? pillarLabels[i] + pillarLabels[j]
							: shortPillarLabels[i] + shortPillarLabels[j];
					output += "</span>";
					output += rule.substring(0, 2) + "<span class=\"warn_red\">" + rule.substring(2) + "</span>";
					break;
				}
			}
		}
		return output;
	}

	/**
	 * 查找相破组合，无相破时返回空串。
	 */
	private static String findBreakPairs(int[] branches, int branchCount) {
		String output = "";
		for (int i = 0; i < branchCount; ++i) {
			for (int j = i + 1; j < branches.length; ++j) {
				int branch1 = branches[i];
				int branch2 = branches[j];
				// Equal branches give diff 0, which fails the test below, so no separate equality
				// check is needed.
				int diff = branch1 - branch2;
				// 阳支与其后退三位的阴支相破：子酉、午卯、寅亥、辰丑、申巳、戌未
				if (((branch1 % 2 == 0 ? diff : -diff) + 12) % 12 != 3) {
					continue;
				}
				String pair = branchPair(branch1, branch2);
				output += "；<span class=\"warn_bold\">";
				output += branches.length != branchCount
						? pillarLabels[i] + pillarLabels[j]
						: shortPillarLabels[i] + shortPillarLabels[j];
				output += "</span>";
				// The pair is shown split around 破, for example first branch, 破, second branch.
				output += pair.charAt(0) + "<span class=\"warn_red\">破</span>" + pair.charAt(1);
			}
		}
		return output;
	}

	/**
	 * 查找三合局及半三合/拱合，返回三合描述，无三合时返回空串。
	 */
	private static String findTripleCombine(int[] branches, int branchCount) {
		// Each rule holds three branches, with the middle one at index 1, followed by the element
		// character at index 3.
		String[] tripleCombineBranches = new String[]{"申子辰水", "寅午戌火", "巳酉丑金", "亥卯未木"};
		String output = "";
		Set<String> elements1 = new HashSet<String>();
		String output1 = "";

		// The first pass records every complete three-branch frame present among the examined
		// triples. The second pass uses this record to suppress half or arched entries for a frame
		// already complete.
		for (int i = 0; i < branchCount; ++i) {
			int branch1 = branches[i];
			String element1 = GanZhiTable.branches[branch1];
			for (int j = i + 1; j < branches.length; ++j) {
				int branch2 = branches[j];
				String element2 = GanZhiTable.branches[branch2];
				for (int k = j + 1; k < branches.length; ++k) {
					int branch3 = branches[k];
					String element3 = GanZhiTable.branches[branch3];
					elements1.clear();
					elements1.add(element1);
					elements1.add(element2);
					elements1.add(element3);
					// Only triples of three distinct branches can complete a frame.
					if (elements1.size() != 3) {
						continue;
					}
					for (String str : tripleCombineBranches) {
						if (!str.contains(element1) || !str.contains(element2) || !str.contains(element3)) {
							continue;
						}
						output1 += "," + str;
					}
				}
			}
		}

		Set<String> tripleCombined = new HashSet<String>();
		for (int i = 0; i < branchCount; ++i) {
			int branch1 = branches[i];
			String element = GanZhiTable.branches[branch1];
			for (int j = i + 1; j < branches.length; ++j) {
				int branch2 = branches[j];
				String element2 = GanZhiTable.branches[branch2];
				for (int k = j + 1; k < branches.length; ++k) {
					int branch3 = branches[k];
					String element3 = GanZhiTable.branches[branch3];
					elements1.clear();
					elements1.add(element);
					elements1.add(element2);
					elements1.add(element3);
					// A triple holding a single distinct branch cannot match two branches of any
					// rule.
					if (elements1.size() < 2) {
						continue;
					}
					for (String rule : tripleCombineBranches) {
						// In cycle mode the rule must contain the anchor's branch. This means
						// every reported combination includes the year-cycle or luck-cycle branch.
						if (branchCount != branches.length && !rule.contains(element)) {
							continue;
						}
						String combination = "";
						int matchCount = 0;
						// The combination string follows HashSet iteration order, not pillar
						// order, and matchCount counts distinct branches of the triple that lie in
						// the rule.
						for (String value : elements1) {
							if (!rule.contains(value)) {
								continue;
							}
							combination = combination + value;
							++matchCount;
						}
						if (matchCount == 2) {
							// The same two-branch combination can show up in many triples. It is
							// recorded at most once per call, and it is recorded even when the
							// full frame then suppresses its output.
							if (tripleCombined.contains(combination)) {
								continue;
							}
							tripleCombined.add(combination);
							if (output1.contains(rule)) {
								continue;
							}
							output += "；<span class=\"warn_bold\">";
							output += branches.length != branchCount
									? buildLabels(pillarLabels, i, j, k, element, element2, element3, combination)
									: buildLabels(shortPillarLabels, i, j, k, element, element2, element3, combination);
							output += "</span>";
							output += combination + "<span class=\"warn_red\">";
							// Whether the middle branch is present decides the wording. With 申子
							// against "申子辰水", 子 is present, giving "半三合水". With 申辰, 子 is missing,
							// giving "拱合子水".
							String middle = rule.substring(1, 2);
							output += combination.contains(middle)
									? "半三合" + rule.substring(3)
									: "拱合" + middle + rule.substring(3);
							output += "</span>局";
						} else if (matchCount == 3) {
							output += "；<span class=\"warn_bold\">";
							output += branches.length != branchCount
									? pillarLabels[i] + pillarLabels[j] + pillarLabels[k]
									: shortPillarLabels[i] + shortPillarLabels[j] + shortPillarLabels[k];
							output += "</span>";
							output += rule.substring(0, 3) + "<span class=\"warn_red\">三合" + rule.charAt(3) + "</span>局";
						}
					}
				}
			}
		}
		return output;
	}

	/**
	 * 查找三会局及半三会/拱会，返回三会描述，无三会时返回空串。
	 */
	private static String findTripleMeeting(int[] branches, int branchCount) {
		// Mirrors findTripleCombine, using the directional meeting frames in place of combine
		// frames. Here tripleCombined holds a triple's distinct branches and combined deduplicates
		// two-branch matches.
		String[] tripleMeetingBranches = new String[]{"寅卯辰木", "巳午未火", "申酉戌金", "亥子丑水"};
		Set<String> tripleCombined = new HashSet<String>();
		String output = "";
		String output1 = "";

		for (int i = 0; i < branchCount; ++i) {
			int branch1 = branches[i];
			String element1 = GanZhiTable.branches[branch1];
			for (int j = i + 1; j < branches.length; ++j) {
				int branch2 = branches[j];
				String element2 = GanZhiTable.branches[branch2];
				for (int k = j + 1; k < branches.length; ++k) {
					int branch3 = branches[k];
					String element3 = GanZhiTable.branches[branch3];
					tripleCombined.clear();
					tripleCombined.add(element1);
					tripleCombined.add(element2);
					tripleCombined.add(element3);
					// Only three distinct branches can fill a whole meeting frame, and every such
					// frame is noted in output1.
					if (tripleCombined.size() != 3) {
						continue;
					}
					for (String str : tripleMeetingBranches) {
						if (!str.contains(element1) || !str.contains(element2) || !str.contains(element3)) {
							continue;
						}
						output1 += "," + str;
					}
				}
			}
		}

		Set<String> combined = new HashSet<String>();
		for (int i = 0; i < branchCount; ++i) {
			int branch1 = branches[i];
			String element = GanZhiTable.branches[branch1];
			for (int j = i + 1; j < branches.length; ++j) {
				int branch2 = branches[j];
				String element2 = GanZhiTable.branches[branch2];
				for (int k = j + 1; k < branches.length; ++k) {
					int branch3 = branches[k];
					String element3 = GanZhiTable.branches[branch3];
					tripleCombined.clear();
					tripleCombined.add(element);
					tripleCombined.add(element2);
					tripleCombined.add(element3);
					if (tripleCombined.size() < 2) {
						continue;
					}
					for (String combo : tripleMeetingBranches) {
						// In cycle mode the frame must include the anchor's branch, as in the
						// combine finder.
						if (branchCount != branches.length && !combo.contains(element)) {
							continue;
						}
						String combination = "";
						int matchCount = 0;
						for (String value : tripleCombined) {
							if (!combo.contains(value)) {
								continue;
							}
							combination = combination + value;
							++matchCount;
						}
						if (matchCount == 2) {
							if (combined.contains(combination)) {
								continue;
							}
							combined.add(combination);
							// The pair is already marked as seen before this check, so a pair
							// belonging to a completed meeting frame is never reported as a half
							// or arched meeting.
							if (output1.contains(combo)) {
								continue;
							}
							output += "；<span class=\"warn_bold\">";
							output += branches.length != branchCount
									? buildLabels(pillarLabels, i, j, k, element, element2, element3, combination)
									: buildLabels(shortPillarLabels, i, j, k, element, element2, element3, combination);
							output += "</span>";
							output += combination + "<span class=\"warn_red\">";
							// The middle branch decides between "半三会" and "拱会" followed by the
							// missing middle branch. With 寅辰 against "寅卯辰木", 卯 is absent, so the
							// entry reads 拱会卯木.
							String middle = combo.substring(1, 2);
							output += combination.contains(middle)
									? "半三会" + combo.substring(3)
									: "拱会" + middle + combo.substring(3);
							output += "</span>局";
							continue;
						}
						if (matchCount == 3) {
							output += "；<span class=\"warn_bold\">";
							output += branches.length != branchCount
									? pillarLabels[i] + pillarLabels[j] + pillarLabels[k]
									: shortPillarLabels[i] + shortPillarLabels[j] + shortPillarLabels[k];
							output += "</span>";
							output += combo.substring(0, 3) + "<span class=\"warn_red\">三会" + combo.charAt(3) + "</span>局";
						}
					}
				}
			}
		}
		return output;
	}
}
