/*
 * Adds 帝座 notes to the hour pillar: the element Ganzhi.findWuxingByKeyword returns for the hour
 * pillar picks the first elementProsperity entry naming it, and every pillar whose branch is in
 * that entry is noted.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import ganzhi.Ganzhi;

/**
 * 帝座，看时柱
 *
 */
public class ThroneRule extends BaseRule {

	public static final String[] elementProsperity = {
		"水旺于子","木旺于卯",
		"火旺于午","金旺于酉"
	};
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 606;
		this.starName = "帝座";
		this.category = 0;
		this.deityName = "时柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		String wuxing = Ganzhi.findWuxingByKeyword(chartData.pillars[3].ganZhi);
		//旺地
		for(String s:elementProsperity){
			if(s.indexOf(wuxing) == -1) continue;
			for(int i=0;i<4;i++){
				if(s.contains(chartData.pillars[i].branch)){
					chartAnnotations.addPillarNote(3,this,"时柱",pillarNames[i]+"支",null,null);
				}
			}
			// Stops after the first entry holding the element even with no branch hit; an element
			// outside the four listed adds nothing.
			break;
		}
	}

}
