/*
 * Adds 福星贵人 notes for the year and day stems: the fortuneTexts entry holding the stem is searched
 * for each pillar's branch, and each hit is noted on the stem's pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 福星贵人
 * 
 *
 */
public class FortuneStarRule extends BaseRule {

	/**
	 * Entries mix stems and branches: in 甲丙子寅, stem 甲 or 丙 pairs with branch 子 or 寅; each stem
	 * appears in only one entry.
	 */
	public static final String[] fortuneTexts = {
		"甲丙子寅",
		"乙癸卯丑",
		"戊申", "己未",
		"丁亥", "庚午",
		"辛巳", "壬辰"
	};	
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 106;
		this.starName = "福星贵人";
		this.category = 0;
		this.deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkFortuneStar(chartAnnotations, chartData, 0);
		this.checkFortuneStar(chartAnnotations, chartData, 2);
	}

	private void checkFortuneStar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String stem = chartData.pillars[pillarIndex].stem;
		for(String s:fortuneTexts){
			if(s.indexOf(stem)==-1) continue;
			for(int i=0;i<4;i++){
				// Example: day stem 甲 with hour branch 寅 adds a day-pillar note naming 时柱支, and
				// the same hour branch also counts for the year stem's check.
				if(s.indexOf(chartData.pillars[i].branch)!=-1){ //干支命中，福星贵人
					chartAnnotations.addPillarNote(pillarIndex,this,stem,pillarNames[i]+"支",null,null);
				}
			}
		}
	}

}
