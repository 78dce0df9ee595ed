package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * Checks the naYinElement of pillar 0 against the branch of pillar 1. One of two rule tables is
 * picked by the chart's sex value, and a note is added on the first line that matches.
 */
public class DuoEGate extends GateRule {
	private final String[] maleTerms = {
			"金生午未",
			"木生卯辰",
			"水生酉戌",
			"火生子丑",
			"土生寅巳",
	};

	private final String[] femaleTerms = {
			"金生酉戌",
			"木生子丑",
			"水生卯辰",
			"火生午未",
			"土生寅巳",
	};
	
	private void checkPillarsIn(ChartAnnotations annotations, ChartData chart, int i, int j, String[] terms) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		String iElement = chart.pillars[i].naYinElement;
		String jZhi = chart.pillars[j].branch;

		for (String term : terms) {
			if (term.indexOf(iElement) != -1 && term.indexOf(jZhi) != -1) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 934;
		starName = "多厄关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		// Sex 0 selects maleTerms and any other value selects femaleTerms; element 金 with branch 午
		// matches "金生午未" for 0 but no line of the other table, while the 土 line is the same in
		// both.
		checkPillarsIn(annotations, chart, 0, 1, chartTime.sex == 0 ? maleTerms : femaleTerms);
	}
}
