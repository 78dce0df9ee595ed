/*
 * Tests the stems of pillars 0 and 2, one call each, against the branch of pillar 3. Each call
 * adds a note when its stem and the branch occur in the same rule line.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class DuanChangGate extends GateRule {
	private final String[] keywords = {
			"甲乙日生午未时",
			"丙丁日生辰巳时",
			"戊日生于午时",
			"己日生于未时",
			"庚辛日生于寅时",
			"壬癸日生于丑时",
	};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		String iGan = chart.pillars[i].stem;
		String jZhi = chart.pillars[j].branch;
		
		for (String keyword : keywords) {
			// indexOf != -1 gives the same result as contains: stem 丙 with branch 巳 matches the
			// second line, while 戊 matches only with 午.
			if (keyword.indexOf(iGan) != -1 && keyword.indexOf(jZhi) != -1) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 927;
		starName = "断肠关";
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
