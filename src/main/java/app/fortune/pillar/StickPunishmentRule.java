/*
 * Adds a 杖刑 note under pillar index 4 when 戊, 庚 and 戌 appear more than twice in total among the
 * four pillars' stems and branches, listing each hit pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 杖刑
 * 
 *
 */
public class StickPunishmentRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 305;
		this.starName = "杖刑";
		this.category = 1;
		this.deityName = "字形煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkStick(chartAnnotations, chartData, 4);
	}

	private void checkStick(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex];
		String key = "戊庚戌";
		int match = 0;
		String hitPillars = "";
		for(int i=0;i<key.length();i++){
			char c = key.charAt(i);
			for(int j=0;j<4;j++){
				// 戊 and 庚 can only match stems and 戌 only branches, so the else branch loses no
				// hit; repeats count, e.g. 戊 on year and day stems plus 戌 on the hour branch gives
				// 3.
				if(chartData.pillars[j].stem.charAt(0)==c){
					hitPillars += pillarNames[j]+"干";
					match ++;
				}else if(chartData.pillars[j].branch.charAt(0)==c){
					hitPillars += pillarNames[j]+"支";
					match ++;
				}
			}
		}
		if(match>2){ //戌戊庚三见
			chartAnnotations.addPillarNote(pillarIndex,this,pillarName,hitPillars,null,"逢羊刃，会犯流涉之刑而死");
		}
	}

}
