/*
 * Marks the month pillar when a pillar's heavenly stem matches the stem paired with the month
 * branch's group in monthBirthTexts.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 月德贵人
 *
 */
public class MonthBirthRule extends BaseRule {

	public static final String[] monthBirthTexts = {
		"寅午戌月生者见丙",
		"申子辰月生者见壬",
		"亥卯未月生者见甲",
		"巳酉丑月生者见庚"
	};
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 104;
		this.starName = "月德贵人";
		this.category = 0;
		this.deityName = "月支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkMonthBirth(chartAnnotations, chartData, 1);
	}

	private void checkMonthBirth(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String dizhi = chartData.pillars[pillarIndex].branch;
		String text = "";
		// Only the first entry containing the month branch is kept; if no entry matches, text
		// stays empty.
		for(String s:monthBirthTexts){
			if(s.indexOf(dizhi) != -1){ //命中
				text = s;
				break;
			}
		}
		// For example, a 午 month picks the first entry, so each pillar whose stem is 丙 adds one
		// note with the localized text.
		for(int i=0;i<4;i++){ //查四柱天干
			if(text.contains(chartData.pillars[i].stem)){
				chartAnnotations.addPillarNote(pillarIndex,this,dizhi,pillarNames[i]+"干",null,localize("仁慈清贵"));
			}
		}
	}

}
