/*
 * Matches the branch of pillar 0 with the branch of pillar 3 using three lines, each made of four
 * branches followed by one target branch, and adds at most one note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class TangHuoGate extends GateRule {
	private final String[] keywords = {
			"子午卯酉见午",
			"寅申巳亥见寅",
			"辰戌丑未见未",
	};

  private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "支";
		String jName = pillarNames[j] + "支";
		String iZhi = chart.pillars[i].branch;
		String jZhi = chart.pillars[j].branch;

    for (String keyword : keywords) {
			// lastIndexOf is needed because the target can also sit among the first four: in
			// "子午卯酉见午", indexOf(午) is 1 but lastIndexOf is 5, so branch 午 passes the > 4 test.
			if (indexWithin(keyword, iZhi, 4) && keyword.lastIndexOf(jZhi) > 4) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 903;
		starName = "汤火关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
    checkPillars(annotations, chart, 0, 3);
	}
}
