/*
 * Marks 驿马 for the year and day branches. The row whose first three characters hold the base
 * branch names the horse branch as its last character. Each other pillar whose branch equals that
 * character gets a note with the 变动、奔波 text.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 驿马 年日支：申子辰马在寅, 寅午戌马在申, 巳酉丑马在亥, 亥卯未马在巳
*/

public class HorseStarRule extends BaseRule {
	
	public static final String[] horseStarTable = {
		"申子辰马在寅","寅午戌马在申","巳酉丑马在亥","亥卯未马在巳",
	};
	
	@Override
	public void initFields() {	
		super.initFields();
		starCode = 113;
		starName = "驿马";
		category = 2;
		deityName = "年日支神煞";
	}
	
	private void applyHorseStar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "支";
		String base = chartData.pillars[pillarPosition].branch;
		
		for (String table : horseStarTable) {
			int pos = table.indexOf(base);
			// Indexes above 2 hold "马在" and the horse branch, and these must not select the row.
			if(pos == -1 || pos > 2) continue;
			
			// For example, base 子 selects "申子辰马在寅", so horseId is 寅.
			char horseId = table.charAt(table.length() - 1);
			for (int i = 0; i < 4; i++) {
				// Only the first character of each other pillar's branch is compared with horseId.
				if (i != pillarPosition && chartData.pillars[i].branch.charAt(0) == horseId) {
					chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("变动、奔波"));

				}
			}
		}
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyHorseStar(chartAnnotations, chartData, 0); // 年支驿马
		this.applyHorseStar(chartAnnotations, chartData, 2); // 日支驿马
	}
}
