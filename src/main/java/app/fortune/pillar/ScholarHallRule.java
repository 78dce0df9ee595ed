/*
 * Adds 词馆 notes for the year and day pillars by pairing each one's naYinElement with every other
 * pillar's branch and looking the built phrase up in a fixed list.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 词馆
 * 
 *
 */
public class ScholarHallRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 111;
		this.starName = "词馆";
		this.category = 0;
		this.deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkScholarHall(chartAnnotations, chartData, 0);
		this.checkScholarHall(chartAnnotations, chartData, 2);
	}

	private void checkScholarHall(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String naYin = chartData.pillars[pillarIndex].naYinElement;
		for(int i=0;i<4;i++){
			if(i==pillarIndex) continue;
			// Example: naYin 木 and branch 寅 build 木命见寅, found in the list, so that pillar is noted
			// against the source pillar, which is named without 支; the source's own branch is
			// skipped.
			String s = String.format("%s命见%s",naYin,chartData.pillars[i].branch);
			if("木命见寅,火命见巳,土命见申,金命见申,水命见亥".indexOf(s)!=-1){
				String pillarName = pillarNames[i]+"支";
				chartAnnotations.addPillarNote(pillarIndex,this,pillarNames[pillarIndex],pillarName,null,null);
			}
		}
	}
}
