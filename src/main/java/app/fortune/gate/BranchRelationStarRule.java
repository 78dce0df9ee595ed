/*
 * Flags a gate star when pillar 3's branch equals the entry that pillar 1's branch index picks
 * from a twelve-name table, and records a single note for the pair.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class BranchRelationStarRule extends GateRule {
	private final String[] branchNames = {"亥", "子", "寅", "卯", "申", "丑", "戌", "酉", "辰", "巳", "午", "未"};

	private void applyBranchRelationMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		// The table is read by position, so branchIndex 4 expects "申"; an index outside 0..11
		// throws.
		String branchName = branchNames[data.pillars[index1].branchIndex];
		String branch2 = data.pillars[index2].branch;
		if (branchName.equals(branch2)) {
			annotations.addExtraNote(this, name1, name2, null, null);
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		// The parent defaults are set first, so the three assignments below override them.
		super.initFields();
		starCode = 916;
		starName = "断桥关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyBranchRelationMatch(annotations, data, 1, 3);
	}
}
