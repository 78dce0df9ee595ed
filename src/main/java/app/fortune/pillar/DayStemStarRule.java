/*
 * Marks the day pillar with 垣城 for every pillar, the day pillar included, whose branch index
 * equals the changShengBranch entry for the day stem index.
 */
package app.fortune.pillar;

import app.util.BaZiTables;
import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 垣城
 *
 */
public class DayStemStarRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 605;
		this.starName = "垣城";
		this.category = 0;
		this.deityName = "日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		int stemIndex = chartData.pillars[2].stemIndex;
		int branchIndex = BaZiTables.changShengBranch[stemIndex];
		// Each matching pillar adds its own note, so one chart can get several notes.
		for(int i=0;i<4;i++){
			if(chartData.pillars[i].branchIndex == branchIndex){
				chartAnnotations.addPillarNote(2,this,"日干",pillarNames[i]+"支",null,null);
			}
		}
	}

}
