/*
 * Flags a gate star when pillar 3's branch equals the character that pillar 1's branch index
 * selects from a twelve-character cycle, with evaluate fixing that pillar pair.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class GoldLockStarRule extends GateRule {
	private final String branchCycle = "子丑申酉戌亥子丑申酉戌亥";

	private void applyBranchCycleMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		int branchIndex1 = data.pillars[index1].branchIndex;
		String branch2 = data.pillars[index2].branch;
		// The cycle repeats after six characters, so indices i and i+6 expect the same branch: 2
		// and 8 both select "申". An index outside 0..11 throws.
		String expectedBranch = branchCycle.substring(branchIndex1, branchIndex1 + 1);
		if (expectedBranch.equals(branch2)) {
			annotations.addExtraNote(this, name1, name2, null, null);
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 911;
		starName = "金锁关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyBranchCycleMatch(annotations, data, 1, 3);
	}
}
