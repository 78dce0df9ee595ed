/*
 * For pillars 0 and 2, maps the stem index through branchList and adds a note when the branch of
 * pillar 3 equals that entry exactly.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class LuoJingGate extends GateRule {
	/**
	 * Ten entries, one per stem index, repeating every five, so indexes 0 and 5 both map to 巳, and
	 * indexes 1 and 6 both map to 子.
	 */
	private final String[] branchList = {"巳", "子", "申", "戌", "卯", "巳", "子", "申", "戌", "卯"};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		if (branchList[chart.pillars[i].stemIndex].equals(chart.pillars[j].branch)) {
			annotations.addExtraNote(this, iName, jName, null, null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		
		starCode = 930;
		starName = "落井关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
