/*
 * Adds 德秀贵人 notes from the month branch: the virtueTable row whose first cell holds that branch
 * supplies a 德 stem list and a 秀 stem list, and a note is written only when some pillar stem is in
 * each.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 德秀贵人
 *
 *
 */
public class VirtueTalentRule extends BaseRule {

	/**
	 * The four branch groups are disjoint and cover all twelve branches, so at most one row fires
	 * and at most one note is written.
	 */
	public static final String[][] virtueTable = {
		{"寅午戌月","丙丁为德","戊癸为秀"},
		{"申子辰月","壬癸戊己为德","丙辛甲己为秀"},
		{"巳酉丑月","庚辛为德","乙庚为秀"},
		{"亥卯未月","甲乙为德","丁壬为秀"}
	}; 
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 112;
		this.starName = "德秀贵人";
		this.category = 0;
		this.deityName = "月支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkVirtueTalent(chartAnnotations, chartData, 1);
	}
	
	private void checkVirtueTalent(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex]+"支";
		String dizhi = chartData.pillars[pillarIndex].branch;
		for(String[] s:virtueTable){
			if(s[0].indexOf(dizhi) == -1) continue;
			
			//检验是否有德星
			boolean found = false;
			int index = -1;
			// Takes the first pillar, year to hour, whose stem is listed; one pillar may satisfy
			// both lists, e.g. 己 in the second row.
			for(int i=0;i<4;i++){
				if(s[1].indexOf(chartData.pillars[i].stem) != -1){
					found = true;
					index = i;
					break;
				}
			}
			if(!found) continue;
			String text = pillarNames[index]+"干德";
			
			//检查是否有秀星
			found = false;
			for(int i=0;i<4;i++){
				if(s[2].indexOf(chartData.pillars[i].stem) != -1){
					found = true;
					index = i;
					break;
				}
			}
			if(!found) continue;
			// Example: month 午, day stem 丙 and hour stem 戊 give 日柱干德，时柱干秀.
			text += (text==""?"":"，")+pillarNames[index]+"干秀";
			
			//命中德秀贵人
			chartAnnotations.addPillarNote(pillarIndex,this,pillarName,text,null,null);
		}
	}

}
