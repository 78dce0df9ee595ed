/*
 * Pairs the branch of pillar 0 with the branch of pillar 3 against three verse lines whose first
 * four characters are branches, and adds one note on the first line that fits both.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class MaiErGate extends GateRule {
	private final String[] keywords = {
			"子午卯酉生人逢丑时",
			"寅申巳亥生人逢申时",
			"辰戌丑未生人逢卯时",
	};

  private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "支";
		String jName = pillarNames[j] + "支";
		String iZhi = chart.pillars[i].branch;
		String jZhi = chart.pillars[j].branch;

    for (String keyword : keywords) {
			// lastIndexOf(jZhi) > 4 accepts pillar 3's branch only after the first four
			// characters: in "辰戌丑未生人逢卯时", 丑 sits at 2 and fails, while 卯 at 7 passes.
			if (indexWithin(keyword, iZhi, 4) && keyword.lastIndexOf(jZhi) > 4) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 901;
		starName = "埋儿关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
    checkPillars(annotations, chart, 0, 3);
	}
}
