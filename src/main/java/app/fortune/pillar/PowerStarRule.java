/*
 * For the year branch and the day branch, finds each triad row containing that branch and takes
 * the row's middle character. It annotates the base branch for every other pillar whose branch
 * equals that character, attaching the localized text as an extra note.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 将星 年日支见三合局的中神
 * 
 * 申子辰见子,寅午戌见午,亥卯未见卯,巳酉丑见酉.
 */
public class PowerStarRule extends BaseRule {
	
	/**
	 * Each row holds three branches; the one at offset 1 is the branch searched for.
	 */
	public static final String[] powerStarTable = {
		"寅午戌","申子辰","巳酉丑","亥卯未",
	};
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 115;
		starName = "将星";
		category = 0;
		deityName = "年日支神煞";
	}
	
	private void applyPowerStar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "支";
		String base = chartData.pillars[pillarPosition].branch;
		
		for(String table : powerStarTable) {
			// There is no break, so every row containing the base is processed. Each branch
			// appears in only one row, so in practice one row applies.
			if (table.indexOf(base) == -1) continue;
			
			char generalBranch = table.charAt(1);
			for (int i = 0; i < 4; i++) {
				if(i != pillarPosition && chartData.pillars[i].branch.charAt(0) == generalBranch) {
					chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("权禄"));
				}
			}
		}
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyPowerStar(chartAnnotations, chartData, 0); // 年支将星
		this.applyPowerStar(chartAnnotations, chartData, 2); // 日支将星
	}
}
