/*
 * Adds a note when the naYinElement of pillar 0 and the branch of pillar 3 occur in the same one
 * of four verse lines, at most once per evaluate call.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class TieSheGate extends GateRule {
	private final String[] keywords = {
			"金戌化成铁",
			"火向未申绝",
			"木辰枝叶枯",
			"水上丑寅灭",
	};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "柱";
		String jName = pillarNames[j] + "支";
		String iElement = chart.pillars[i].naYinElement;
		String jZhi = chart.pillars[j].branch;

		for (String keyword : keywords) {
			// Example: element 火 with branch 未 or 申 matches the second line, and 水 with 丑 or 寅
			// matches the fourth; iName uses the 柱 suffix because the whole pillar's element is
			// tested.
			if (keyword.contains(iElement) && keyword.contains(jZhi)) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 933;
		starName = "铁蛇关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
	}
}
