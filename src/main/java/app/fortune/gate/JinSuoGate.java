/*
 * Looks up a branch list by the branch index of pillar 1 and adds a note when the branch of pillar
 * 3 is contained in that entry.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class JinSuoGate extends GateRule {
	/**
	 * Twelve entries, one per branch index, repeating every six; index 0 or 6 gives "子巳", so
	 * either 子 or 巳 in pillar 3 matches.
	 */
	private final String[] branchTable = {"子巳", "丑", "申", "酉", "戌", "亥", "子巳", "丑", "申", "酉", "戌", "亥"};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "支";
		String jName = pillarNames[j] + "支";
		int iZhi = chart.pillars[i].branchIndex;

		if (branchTable[iZhi].contains(chart.pillars[j].branch)) {
			annotations.addExtraNote(this, iName, jName, null, null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 938;
		starName = "金锁匙";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 1, 3);
	}
}
