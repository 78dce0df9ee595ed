/*
 * Adds a 无情 note when data.fortuneText opens a season row and pillar 3's branch is listed in that
 * row; the note uses pillar 1's name, but pillar 1's own branch is never read.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SeasonEventStarRule extends GateRule {
	private final String[] seasonEvents = {"春生寅酉子", "夏生戌亥巳", "秋生申丑亡", "冬生子午推"};

	private void applySeasonEventMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String season = data.fortuneText;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : seasonEvents) {
			// == 0 requires the row to start with fortuneText, and > 1 skips the season and 生
			// characters; "春" with 酉 matches the first row at position 3.
			if (pattern.indexOf(season) == 0 && pattern.indexOf(branch2) > 1) {
				annotations.addExtraNote(this, name1, name2, null, null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 915;
		starName = "无情";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applySeasonEventMatch(annotations, data, 1, 3);
	}
}
