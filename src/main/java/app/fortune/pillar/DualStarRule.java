/*
 * For the year stem and the day stem, finds the first table row that contains the stem. It
 * annotates that stem when both branches listed in the row appear somewhere among the four
 * pillars' branches. Each call adds at most one note, with no other-pillar label.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 夹禄 年日干对应的两个地支同时出现在八字中
*/
public class DualStarRule extends BaseRule {
	
	/**
	 * Each row is a stem, then 遇, then the two branches at offsets 2 and 3.
	 */
	public static final String[] dualStarTable = {
		 "甲遇卯丑", "乙遇寅辰", "丙遇辰午", "丁遇巳未",	"戊遇辰午", "己遇巳未", "庚遇未酉", "辛遇申戌", "壬遇戌子", "癸遇亥丑",
	};
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 612;
		starName = "夹禄";
		category = 0;
		deityName = "年日干神煞";
	}
	
	private void applyDualStar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String stem = chartData.pillars[pillarPosition].stem;

		// 1. 找到和当前天干相等的数组项
		for ( String table : dualStarTable ) {
			// 当前天干不在这个数组里往下走
			if(table.indexOf(stem) == -1) continue;
			
			char jiaBranch0 = table.charAt(2);
			char jiaBranch1 = table.charAt(3);
			
			boolean hasBranch0 = false;
			boolean hasBranch1 = false;
			// 2. 扫描地支，看看两个夹禄的地支是否都存在
			for (int i = 0; i < 4; i++) {
				char branch = chartData.pillars[i].branch.charAt(0);
				if (branch == jiaBranch0) hasBranch0 = true;
				if (branch == jiaBranch1) hasBranch1 = true;
			}
			// 3. 存在两个！
			if (hasBranch0 && hasBranch1) {
				String stemLabel = pillarNames[pillarPosition] + "干";
				chartAnnotations.addPillarNote(pillarPosition, this, stemLabel, null, null, null);
			}
			// 4. 只要一个天干，就应该退出查找数组过程
			break;// 只要一个天干，就应该退出查找数组过程
		}
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyDualStar(chartAnnotations, chartData, 0); // 年天干
		this.applyDualStar(chartAnnotations, chartData, 2); // 日天干
	}
}
