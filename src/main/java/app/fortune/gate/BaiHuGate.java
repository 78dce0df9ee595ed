/*
 * Flags a chart when the naYinElement of pillar 0 and the branch of pillar 3 both appear in one of
 * the rhyme lines in keywords, and adds at most one note per check.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class BaiHuGate extends GateRule {
	private final String[] keywords = {
			"火人白虎须在子",
			"金人白虎卯之方",
			"水土生人白虎午",
			"木人白虎酉中藏",
	};

  private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i];
		String jName = pillarNames[j] + "支";
		String iElement = chart.pillars[i].naYinElement;
		String jZhi = chart.pillars[j].branch;

    // Both tests are plain substring searches, so one line can cover two elements: naYinElement 水
    // or 土 with branch 午 both match the third line.
    for (String keyword : keywords) {
      if (keyword.contains(iElement) && keyword.contains(jZhi)) {
        annotations.addExtraNote(this, iName, jName, null, null);

        break;
      }
    }
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 932;
		starName = "白虎关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
    checkPillars(annotations, chart, 0, 3);
	}
}
