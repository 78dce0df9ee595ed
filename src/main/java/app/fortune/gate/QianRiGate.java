/*
 * For pillars 0 and 2, picks a branch string from branchPairs by stem index and adds a note when
 * the branch of pillar 3 is contained in it.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class QianRiGate extends GateRule {
	/**
	 * Consecutive stem indexes share an entry: index 0 or 1 accepts 辰 or 午, while index 4 or 5
	 * accepts only 巳.
	 */
	private final String[] branchPairs = {"辰午", "辰午", "申酉", "申酉", "巳", "巳", "寅", "寅", "亥丑", "亥丑"};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		if (branchPairs[chart.pillars[i].stemIndex].contains(chart.pillars[j].branch)) {
			annotations.addExtraNote(this, iName, jName, null, null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 929;
		starName = "千日关";
		deityName = "年干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
