/*
 * Tags the day pillar as 魁罡贵人 when its stem-branch pair is 壬辰, 庚戌, 庚辰 or 戊戌. The pair itself is
 * the note's source, and no target is given.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 魁罡贵人 日柱为壬辰,庚戌,庚辰,戊戌
 */
public class NobleRule extends BaseRule {

	private void applyNoble(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		
		String baseName = chartData.pillars[pillarPosition].ganZhi;
		// This is a substring test on the comma-separated list; for example, 庚辰 is found at index
		// 6.
		if ("壬辰,庚戌,庚辰,戊戌".contains(baseName)) {
			chartAnnotations.addPillarNote(pillarPosition, this, baseName, null, null, null);

		}	
	}
	@Override
	public void initFields() {	
		super.initFields();
		starCode = 108;
		starName = "魁罡贵人";
		category = 0;
		deityName = "日柱神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyNoble(chartAnnotations, chartData, 2); // 日柱魁罡
	}
}
