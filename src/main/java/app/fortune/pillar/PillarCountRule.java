/*
 * Flags charts whose four pillars hold three or more stems or branches from a fixed set; evaluate
 * delegates to countElements, which adds one note naming every match.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class PillarCountRule extends BaseRule {
  private void countElements(ChartAnnotations annotations, ChartData chart, int length) {
    int count = 0;
    String notes = "";
    
    // Stem and branch are tested separately, so one pillar can count twice.
    for (int i = 0; i < 4; ++i) {
      if ("甲丙丁壬辰".indexOf(chart.pillars[i].stem) != -1) {
        notes += pillarNames[i] + "干";
        count++;
      }
      if ("甲丙丁壬辰".indexOf(chart.pillars[i].branch) != -1) {
        notes += pillarNames[i] + "支";
        count++;
      }
    }
    
    // Three matches, such as two stems and one branch, yield one note; two add nothing.
    if (count >= 3) {
      annotations.addPillarNote(6, this, "四柱", null, null, notes);
    }
  }

	@Override
	public void initFields() {
		super.initFields();
		
		starCode = 302;
		starName = "平头煞";
		category = 1;
		deityName = "字形煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		countElements(annotations, chart, 4);
	}
}
