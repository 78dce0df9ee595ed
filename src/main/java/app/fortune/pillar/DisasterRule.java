/*
 * Flags 灾煞 from the year branch: the year branch selects the disasterTexts entry listing it before
 * 见, and every pillar whose branch follows 见 gets a note on the year pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 灾煞
 * 
 *
 */
public class DisasterRule extends BaseRule {

	/**
	 * The groups before 见 are disjoint and together hold all twelve branches, so exactly one entry
	 * matches any valid year branch.
	 */
	public static final String[] disasterTexts = {
		"申子辰见午",
		"亥卯未见酉",
		"寅午戌见子",
		"巳酉丑见卯"
	};
	
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 205;
		this.starName = "灾煞";
		this.category = 1;
		this.deityName = "年支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkDisaster(chartAnnotations, chartData, 0);
	}
	
	
	private void checkDisaster(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex]+"支";
		String dizhi = chartData.pillars[pillarIndex].branch;
		for(String s:disasterTexts){
			if(s.indexOf(dizhi) == -1) continue;
			int index = s.indexOf(dizhi);
			if(index > 3) continue; //位置不超过3
			//命中灾煞
			for(int i=0;i<4;i++){
				// Searching from position 3 looks only at the part from 见 on; e.g. year 子 matches
				// 申子辰见午, so any pillar with branch 午 is flagged.
				if(s.indexOf(chartData.pillars[i].branch, 3) != -1){
					chartAnnotations.addPillarNote(pillarIndex,this,pillarName,pillarNames[i]+"支",null,null);
				}
			}
		}
	}

}
