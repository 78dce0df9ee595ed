/*
 * Pillars 0 and 2 each pick a character from branchSequence by their stem index, and a note is
 * added when the branch of pillar 3 starts with that character.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class LiuXiaGate extends GateRule {
	
	private final String branchSequence = "酉戌未申巳午辰卯亥寅";

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		
		// Example: stem index 2 selects 未; an index outside 0 to 9 makes charAt throw
		// StringIndexOutOfBoundsException.
		if (branchSequence.charAt(chart.pillars[i].stemIndex) == chart.pillars[j].branch.charAt(0)) {
			annotations.addExtraNote(this, iName, jName, null, null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 937;
		starName = "流霞煞";
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
		checkPillars(annotations, chart, 2, 3);
	}
}
