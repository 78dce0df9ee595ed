/*
 * Adds a 天狗关 note when pillar 0's branch opens a pair row and pillar 3's branch appears later in
 * that same row; evaluate supplies indices 0 and 3.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class PillarPairStarRule extends GateRule {
	private final String[] pairPatterns = {"子人见戌", "丑人亥", "寅人见子", "卯见丑", "辰人见寅", "巳见卯", "午人见辰", "未见巳", "申人见午", "酉见未", "戌人见申", "亥见酉"};

	private void applyPillarPair(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String branch1 = data.pillars[index1].branch;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : pairPatterns) {
			// Position 0 is the leading branch and position 1 a joining character, so > 1 keeps
			// branch2 to the target; in "子人见戌", 子 with 戌 at position 3 matches, while 子 with 子
			// returns 0 and fails.
			if (pattern.indexOf(branch1) == 0 && pattern.indexOf(branch2) > 1) {
				annotations.addExtraNote(this, name1, name2, null, null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 905;
		starName = "天狗关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyPillarPair(annotations, data, 0, 3);
	}
}
