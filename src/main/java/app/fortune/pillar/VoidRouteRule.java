/*
 * Adds one note at position 6 when the day stem and the hour branch both occur in the same verse
 * line of the table. The search stops at the first such line.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 截路空亡 日干与时支同在一句歌诀中
 */
public class VoidRouteRule extends BaseRule {

	public static final String[] voidRouteTable = {
		"甲己申酉最为愁","乙庚午未不须求","丙辛辰巳何劳问","丁壬寅卯一场空","戊癸子丑君须记"
	};
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 609;
		starName = "截路空亡";
		category = 0;
		deityName = "日时组合神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		String dayStem = chartData.pillars[2].stem;
		String hourBranch = chartData.pillars[3].branch;
		for (String table : voidRouteTable) {
			// This is plain text containment. For example, day stem 乙 with hour branch 午 matches
			// the second line.
			if (table.contains(dayStem) && table.contains(hourBranch)) {
				chartAnnotations.addPillarNote(6, this, "日时组合", null, null, null);
				break;
			}
		}
	}
	

}
