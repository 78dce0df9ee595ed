/*
 * Marks the day pillar when its stem-branch pair is in a fixed list of twelve, adding one asterisk
 * to the note's name for each neighbouring pillar also in that list.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 阴阳差错
 *
 */
public class YinYangMismatchRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 213;
		this.starName = "阴阳差错";
		this.category = 1;
		this.deityName = "日柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkPillar(chartAnnotations, chartData, 2);
	}

	private void checkPillar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex];
		String pillarKey = "丙子,丁丑,戊寅,辛卯,壬辰,癸巳,丙午,丁未,戊申,辛酉,壬戌,癸亥";
		if(pillarKey.contains(chartData.pillars[pillarIndex].ganZhi)){
			String starName = this.starName;
			// Index 2 always has neighbours at 1 and 3; e.g. 丙子 before, 丁丑 here and a pair outside
			// the list after gives the name with one asterisk.
			if(pillarKey.contains(chartData.pillars[pillarIndex-1].ganZhi)){ //前一柱也在其中
				starName += "*";
			}
			if(pillarKey.contains(chartData.pillars[pillarIndex+1].ganZhi)){ //后一柱也在其中
				starName += "*";
			}
			chartAnnotations.addPillarNote(pillarIndex,this,pillarName,null,starName,null);
		}
	}
	
}
