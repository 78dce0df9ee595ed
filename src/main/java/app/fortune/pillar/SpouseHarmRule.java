/*
 * Adds a 字形煞 note under pillar index 4 when the four stems, read year to hour, form a substring of
 * 甲乙丙丁.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 字形煞
 *
 */
public class SpouseHarmRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 301;
		this.starName = "字形煞";
		this.category = 1;
		this.deityName = "字形煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkSpouseHarm(chartAnnotations, chartData, 4);
	}
	
	private void checkSpouseHarm(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex];
		String stems = chartData.pillars[0].stem+chartData.pillars[1].stem+chartData.pillars[2].stem+chartData.pillars[3].stem;
		String key = "甲乙丙丁";
		// With one-character stems only the exact order 甲 year, 乙 month, 丙 day, 丁 hour passes;
		// 乙甲丙丁 or any repeated stem fails.
		if(key.contains(stems)){
			chartAnnotations.addPillarNote(pillarIndex,this,pillarName,null,null,"主陷害，男克妻，女克夫");
		}
	}

}
