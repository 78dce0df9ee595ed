/*
 * Pillars 0 and 2 each select a character from branchOrder by their stem index, and a note is
 * added for each pillar whose character equals the branch of pillar 3.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class LeiGongGate extends GateRule {
	private final String branchOrder = "午午子子戌戌寅寅酉亥";

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		
		// branchOrder holds one character per stem index 0 to 9, and only the branch's first
		// character is compared; index 0 gives 午, so a stem index of 0 with branch 午 matches.
		if (branchOrder.charAt(chart.pillars[i].stemIndex) == chart.pillars[j].branch.charAt(0)) {
			annotations.addExtraNote(this, iName, jName, null, null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 928;
		starName = "雷公打脑关";
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
