/*
 * Flags 空亡 for the year and day pillars. Each pillar's kong string is compared with the branches
 * of the other three pillars, and each hit becomes a note on the base pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 空亡 年柱、日柱的空亡地支出现在其他柱的地支中
 */
public class EmptyVoidRule extends BaseRule {
	
	private void applyEmptyVoid(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		// Unlike the other rules, this source label has no "支" suffix.
		String baseName = pillarNames[pillarPosition];
		String base = chartData.pillars[pillarPosition].kong;

		for (int i = 0; i < 4; i++) {
			// kong is tested with contains, so any branch it holds matches; skipping the base
			// pillar leaves out its own branch.
			if (i != pillarPosition && base.contains(chartData.pillars[i].branch)) {
				chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, null);
			}
		}
	}
	
	@Override
	public void initFields() {	
		super.initFields();
		starCode = 209;
		starName = "空亡";
		category = 1;
		deityName = "年日柱神煞";		
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyEmptyVoid(chartAnnotations, chartData, 0); // 年柱空亡
		this.applyEmptyVoid(chartAnnotations, chartData, 2); // 日柱空亡
	}
}
