/*
 * For the year branch and the day branch, finds the triad row that contains the branch and takes
 * its last character. It annotates the base branch for each other pillar whose branch equals that
 * character, attaching localized text.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**

#格式：年支日支见三合归华盖;

华盖：取的是三合局的末字（墓）。
*/
public class TriadRule extends BaseRule {
	
	/**
	 * Each row holds three branches, and offset 2 is the branch sought here.
	 */
	public static final String[] triadTable = {
		"寅午戌","申子辰","巳酉丑","亥卯未",
	};
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 114;
		starName = "华盖";
		category = 2;
		deityName = "年日支神煞";
	}
	
	private void applyTriad(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "支";
		String base = chartData.pillars[pillarPosition].branch;
		
		for (String table : triadTable) {
			if (table.indexOf(base) != -1) {
				char huaGaiBranch = table.charAt(2);
				for (int i = 0; i < 4; i++) {
					// For example, day branch 子 lies in 申子辰. An 辰 branch in the year, month or
					// hour pillar then adds a note against the day branch.
					if (i != pillarPosition && chartData.pillars[i].branch.charAt(0) == huaGaiBranch) {
						chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("孤、好学"));
					}
				}
			}
		}
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyTriad(chartAnnotations, chartData, 0); // 年支华盖
		this.applyTriad(chartAnnotations, chartData, 2); // 日支华盖
	}
}
