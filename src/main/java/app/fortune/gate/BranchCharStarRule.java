/*
 * Flags a gate star when pillar 3's branch equals the character that pillar 0's branch index
 * selects from a twelve-character sequence; evaluate fixes that pillar pair, and initFields
 * supplies the star code and names for the note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class BranchCharStarRule extends GateRule {
	private final String branchSequence = "辰巳午未申酉戌亥子丑寅卯";

	private void applyBranchMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		int branchIndex1 = data.pillars[index1].branchIndex;
		String branch2 = data.pillars[index2].branch;
		// The index must lie in 0..11 or substring throws; for example, branchIndex 3 selects "未".
		String expectedBranch = branchSequence.substring(branchIndex1, branchIndex1 + 1);
		if (expectedBranch.equals(branch2)) {
			annotations.addExtraNote(this, name1, name2, null, null);
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 907;
		starName = "五鬼关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyBranchMatch(annotations, data, 0, 3);
	}
}
