/*
 * For the year stem and the day stem, looks up a branch in the table by stem index. It then
 * annotates that stem once for every pillar among the four whose branch starts with that branch.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 红艳煞 天干找地支 并标注天干
 * 
 * 甲见午, 乙见申, 丙见寅, 丁见未, 戊见辰, 己见辰, 庚见戌, 辛见酉, 壬见子, 癸见申.
 * 
 */
public class BranchStemRule extends BaseRule {
	
	/**
	 * Indexed by stemIndex 0 to 9, so indexes 4 and 5 both give 辰.
	 */
	public static final String[] stemBranchTable = {"午", "申", "寅", "未", "辰", "辰", "戌", "酉", "子", "申"};
	
	private void applyStemBranch(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		char stemBranch = stemBranchTable[chartData.pillars[pillarPosition].stemIndex].charAt(0); 	// 根据天干找到地支
		String gan = chartData.pillars[pillarPosition].stem;	// 天干的名字
		
		// The base pillar's own branch is checked too, and two matching pillars give two notes.
		for (int i = 0; i < 4; i++) {
			if (chartData.pillars[i].branch.charAt(0) == stemBranch) {
				chartAnnotations.addPillarNote(pillarPosition, this, gan, pillarNames[i] + "支", null, null);
			}
		}
	}
	
	@Override
	public void initFields() {		
		super.initFields();
		starCode = 426;
		starName = "红艳煞";
		category = 0;
		deityName = "年日干神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyStemBranch(chartAnnotations, chartData, 0); // 年天干
		this.applyStemBranch(chartAnnotations, chartData, 2); // 日天干
	}
}
