/*
 * Adds a note when the stem of pillar 0, and then the stem of pillar 2, shares a rule line with
 * the branch of pillar 3; each of the two calls adds at most one note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class QuMingGate extends GateRule {
	private final String[] keywords = {
			"甲乙丙丁申子辰",
			"戊己庚生亥卯未",
			"辛金壬癸寅午戌",
	};

  private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		String iGan = chart.pillars[i].stem;
		String jZhi = chart.pillars[j].branch;

    for (String keyword : keywords) {
			// Each line lists stems followed by three branches; stem 庚 with 卯 matches the second
			// line, and 辛 falls in the third line together with 寅, 午 or 戌.
			if (keyword.indexOf(iGan) != -1 && keyword.indexOf(jZhi) != -1) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 926;
		starName = "取命关";
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
    checkPillars(annotations, chart, 0, 3);
    checkPillars(annotations, chart, 2, 3);
	}
}
