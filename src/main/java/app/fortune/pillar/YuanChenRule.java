/*
 * Adds 元辰 notes from the year branch: the target branch index is seven places ahead when
 * daYunForward is true and five otherwise, and every other pillar with that index is noted on the
 * year pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 元辰
 *
 */
public class YuanChenRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 208;
		this.starName = "元辰";
		this.category = 1;
		this.deityName = "年支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkClash(chartAnnotations, chartData, 0);
	}
	
	private void checkClash(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex]+"支";
		int dizhiIndex = chartData.pillars[pillarIndex].branchIndex;
		int offset = chartData.daYunForward?7:5;
		int target = dizhiIndex + offset;
		// Wraps into 0 to 11; e.g. year index 10 gives 17-12=5 when forward and 15-12=3 otherwise.
		if(target>=12) target -= 12;
		for(int i=0; i<4; i++){
			if(i==pillarIndex) continue;
			if(chartData.pillars[i].branchIndex == target){
				chartAnnotations.addPillarNote(pillarIndex,this,pillarName,pillarNames[i]+"支",null,null);
			}
		}
	}

}
