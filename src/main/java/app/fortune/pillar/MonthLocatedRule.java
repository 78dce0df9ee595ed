/*
 * Marks the month pillar for each pillar whose stem matches the stem listed with the month
 * branch's group in monthLocatedTexts, adding no extra text.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 月德合
 * 
 *
 */
public class MonthLocatedRule extends BaseRule {

	public static final String[] monthLocatedTexts = {
		"寅午戌月在辛",
		"申子辰月在丁",
		"亥卯未月在己",
		"巳酉丑月在乙"
	};
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 603;
		this.starName = "月德合";
		this.category = 0;
		this.deityName = "月支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkMonthLocated(chartAnnotations, chartData, 1);
	}

	private void checkMonthLocated(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String dizhi = chartData.pillars[pillarIndex].branch;
		// Entries without the month branch are skipped, and the break after the inner loop stops
		// at the first matching entry; for example, a 子 month checks all four stems against 丁.
		for(String s:monthLocatedTexts){
			if(s.indexOf(dizhi) == -1) continue;
			for(int i=0;i<4;i++){
				if(s.contains(chartData.pillars[i].stem)){
					chartAnnotations.addPillarNote(pillarIndex,this,dizhi,pillarNames[i]+"干",null,null);
				}
			}
			break;
		}
	}

}
