/*
 * Checks pillar 0's branch with indexWithin and bound 4, and pillar 3's branch against the
 * four-branch group after "忌" in each pattern, adding one note on the first fit.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class TripleBranchStarRule extends GateRule {
	private final String[] triplePatterns = {"子午卯酉忌辰戌丑未", "辰戌丑未忌子午卯酉", "寅申巳亥忌寅申巳亥"};

	private void applyTripleMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String branch1 = data.pillars[index1].branch;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : triplePatterns) {
			// "忌" sits at index 4, so the second group spans 5..8. lastIndexOf matters for
			// "寅申巳亥忌寅申巳亥", where indexOf would return the earlier copy below 4.
			if (indexWithin(pattern, branch1, 4) && pattern.lastIndexOf(branch2) > 4) {
				annotations.addExtraNote(this, name1, name2, null, null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 909;
		starName = "和尚关(休庵关)";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyTripleMatch(annotations, data, 0, 3);
	}
}
