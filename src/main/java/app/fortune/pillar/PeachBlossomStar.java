/*
 * Tests the branches of pillar indices 0 and 2 against the peach blossom groups and adds one note
 * for each other pillar whose branch is that group's target.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 桃花 */
public class PeachBlossomStar extends BaseRule {
	public static final String[] peachBlossomGroups = new String[] { "申子辰在酉", "寅午戌在卯", "巳酉丑在午", "亥卯未在子" };

	// 申子辰人在酉宫，寅午戌人在卯宫，亥卯未人在子宫，巳酉丑人在午宫
	private void checkPeachBlossom(ChartAnnotations notes, ChartData nodes, int pillar) {
		String targetPillar = pillarNames[pillar] + "支";
		String fourBranch = nodes.pillars[pillar].branch;
		for (String group : peachBlossomGroups) {
			int startIndex = group.indexOf(fourBranch);
			// An index of 0–3 means the branch sits before the target; for example, 子 in 申子辰在酉
			// gives index 1.
			if (startIndex != -1 && startIndex <= 3)
				for (int k = 0; k < 4; k++) {
					if (k == pillar)
						continue;
					// Because the search starts at index 3, it only finds the target after 在, such
					// as 酉.
					if (group.indexOf(nodes.pillars[k].branch, 3) != -1) {
						notes.addPillarNote(pillar, this, targetPillar, pillarNames[k] + "支", null, localize("婚恋、淫乱"));
					}
				}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 211;
		starName = "桃花";
		category = 1;
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkPeachBlossom(notes, nodes, 0);
		checkPeachBlossom(notes, nodes, 2);
	}
}
