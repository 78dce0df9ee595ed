/*
 * Marks the day pillar for each other pillar that crosses lu with it. The day stem's lu must be
 * that pillar's branch, and that pillar's stem lu must be the day branch. One note is added per
 * matching pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 交禄 日干之禄在他柱地支，他柱天干之禄在日支
*/
public class CrossStarRule extends BaseRule {
		
	@Override
	public void initFields() {	
		super.initFields();
		
		starCode = 610;
		starName = "交禄";
		category = 0;
		deityName = "日柱神煞";
	}
	
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		// 按天干序号取禄所在的地支
		String luBranches = "寅卯巳午巳午申酉亥子";
		char dayLu = luBranches.charAt(chartData.pillars[2].stemIndex);
		char dayBranch = chartData.pillars[2].branch.charAt(0);

		for (int i = 0; i < 4; i++) {
			if (i == 2)
				continue;
			char branch = chartData.pillars[i].branch.charAt(0);
			char lu = luBranches.charAt(chartData.pillars[i].stemIndex);
			// Both directions must hold, or the pillar is skipped.
			if (dayBranch != lu || dayLu != branch) // 不是交禄就下一个
				continue;

			chartAnnotations.addPillarNote(2, this, "日柱", pillarNames[i] + "柱", null, null);
		}
	}	
}
