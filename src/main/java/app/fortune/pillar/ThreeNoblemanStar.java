/*
 * Looks for three-character stem or branch sequences in consecutive pillars that match one of four
 * fixed combinations, forward or reversed. Each hit is recorded on pillar index 6, labelled with
 * the text after the combination's first three characters.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 三奇贵人 */
public class ThreeNoblemanStar extends BaseRule {
	public static final String[] threeNoblemanTexts = new String[] { "乙丙丁天上三奇", "甲戊庚地上三奇", "辛壬癸水中三奇", "卯巳午三奇贵人" };

	private void checkThreeNoblemen(ChartAnnotations notes, ChartData nodes, int pillar) {
		// Year-month-day and month-day-hour strings are built separately for stems and branches,
		// giving four candidates per combination.
		String fourPillarYMD = nodes.pillars[0].stem + nodes.pillars[1].stem + nodes.pillars[2].stem;
		String fourPillarMDH = nodes.pillars[1].stem + nodes.pillars[2].stem + nodes.pillars[3].stem;
		String fourBranchYMD = nodes.pillars[0].branch + nodes.pillars[1].branch + nodes.pillars[2].branch;
		String fourBranchMDH = nodes.pillars[1].branch + nodes.pillars[2].branch + nodes.pillars[3].branch;
		for (String text : threeNoblemanTexts) {
			String label = text.substring(3);
			// Within one combination the checks stop at the first hit, so each combination adds at
			// most one note. For example, year 乙, month 丙 and day 丁 produce 年月日干乙丙丁天上三奇, labelled
			// 天上三奇.
			if (text.indexOf(fourPillarYMD) != -1) {
				notes.addPillarNote(6, this, "天干组合", "年月日干" + text, label, null);
			} else if (text.indexOf(fourBranchYMD) != -1) {
				notes.addPillarNote(6, this, "地支组合", "年月日支" + text, label, null);
			} else if (text.indexOf(fourPillarMDH) != -1) {
				notes.addPillarNote(6, this, "天干组合", "月日时干" + text, label, null);
			} else if (text.indexOf(fourBranchMDH) != -1) {
				notes.addPillarNote(6, this, "地支组合", "月日时支" + text, label, null);
			} else {
				// 前三字倒序后再比一次
				String reversed = "" + text.charAt(2) + text.charAt(1) + text.charAt(0);
				// Reversed checks run only when no forward check hit. Year 丁, month 丙 and day 乙
				// give 日月年干丁丙乙, which lacks the combination's tail text.
				if (reversed.indexOf(fourPillarYMD) != -1) {
					notes.addPillarNote(6, this, "天干组合", "日月年干" + reversed, label, null);
				} else if (reversed.indexOf(fourBranchYMD) != -1) {
					notes.addPillarNote(6, this, "地支组合", "日月年支" + reversed, label, null);
				} else if (reversed.indexOf(fourPillarMDH) != -1) {
					notes.addPillarNote(6, this, "天干组合", "时日月干" + reversed, label, null);
				} else if (reversed.indexOf(fourBranchMDH) != -1) {
					notes.addPillarNote(6, this, "地支组合", "时日月支" + reversed, label, null);
				}
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 105;
		starName = "三奇贵人";
		category = 0;
		deityName = "组合神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkThreeNoblemen(notes, nodes, -1);
	}
}
