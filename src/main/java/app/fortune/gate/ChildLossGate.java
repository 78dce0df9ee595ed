/*
 * Tests the stem of pillar 0, then the stem of pillar 2, against the branch of pillar 3, and adds
 * a note when both characters occur in the same verse line. The two calls are independent, so one
 * chart can get two notes.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class ChildLossGate extends GateRule {
	private final String[] keywords = {
			"甲己巳酉丑、孩儿难保守",
			"庚辛亥卯未、父母哭断肠",
			"壬癸寅午戌、生下不见日",
			"乙戊丙丁子、不过三朝死",
	};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		String iGan = chart.pillars[i].stem;
		String jZhi = chart.pillars[j].branch;

		for (String keyword : keywords) {
			// Example: stem 庚 with branch 卯 is found in the second line; the break keeps a single
			// call from adding more than one note.
			if (keyword.contains(iGan) && keyword.contains(jZhi)) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 931;
		starName = "鸡飞关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
