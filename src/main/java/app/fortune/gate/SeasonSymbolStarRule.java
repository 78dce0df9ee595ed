/*
 * Flags a gate star when the chart's fortuneText starts one of four season patterns and pillar 3's
 * branch follows "忌" in that pattern; pillar 1 supplies only the note's first label.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SeasonSymbolStarRule extends GateRule {
	private final String[] seasonSymbols = {"春忌辰", "夏忌未", "秋忌戌", "冬忌丑"};

	private void applySeasonSymbolMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String season = data.fortuneText;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : seasonSymbols) {
			// Each pattern is three characters long, so an index above 1 means position 2. For
			// example, fortuneText "夏" with branch 未 matches "夏忌未".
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
		starCode = 914;
		starName = "浴盆关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applySeasonSymbolMatch(annotations, data, 1, 3);
	}
}
