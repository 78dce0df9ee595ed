/*
 * Checks pillar 0's branch with indexWithin and bound 3, and pillar 3's branch against the text
 * after "见" in each pattern, adding a single note on the first pattern that fits.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class DuanMingGate extends GateRule {
	private final String[] matchPatterns = {"寅午戌见辰时", "巳酉丑见寅时", "申子辰见巳时", "亥卯未见未时"};

	private void applyBranchGroupMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String branch1 = data.pillars[index1].branch;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : matchPatterns) {
			// lastIndexOf matters because 未 appears twice in "亥卯未见未时": it returns 4, past the "见"
			// at 3, whereas indexOf would return 2 and fail.
			if (indexWithin(pattern, branch1, 3) && pattern.lastIndexOf(branch2) > 3) {
				annotations.addExtraNote(this, name1, name2, null, null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 906;
		starName = "短命关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyBranchGroupMatch(annotations, data, 0, 3);
	}
}
