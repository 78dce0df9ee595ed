/*
 * Adds a note when the stem of pillar 0 and the branch of pillar 3 both occur in one of the verse
 * lines; only this one pillar pair is checked.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class JiJiaoGate extends GateRule {
	private final String[] keywords = {
			"甲乙命人申酉是",
			"丙丁亥子实堪悲",
			"戊己怕逢寅卯上",
			"庚辛巳午不须宜",
			"壬癸切须防丑未，更加辰戌命遭厄。",
	};

  private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "干";
		String jName = pillarNames[j] + "支";
		String iGan = chart.pillars[i].stem;
		String jZhi = chart.pillars[j].branch;

    // The last line carries two clauses, so 壬 or 癸 matches any of 丑, 未, 辰 or 戌; stem 甲 with branch
    // 酉 matches the first line.
    for (String keyword : keywords) {
			if (keyword.indexOf(iGan) != -1 && keyword.indexOf(jZhi) != -1) {
				annotations.addExtraNote(this, iName, jName, null, null);

				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 936;
		starName = "急脚煞";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
    checkPillars(annotations, chart, 0, 3);
	}
}
