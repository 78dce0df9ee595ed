/*
 * For the year stem and the day stem, builds the text stem + 见 + branch for each of the four
 * pillars. It annotates the stem whenever that text occurs in the fixed rule string.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 国印贵人 年日干见地支

甲见戌, 乙见亥, 丙见丑, 丁见寅,戊见丑, 己见寅, 庚见辰, 辛见巳,壬见未, 癸见申.

 */
public class StemClashRule extends BaseRule {
	
	// 分析天干在地支之间的关系
	private void applyStemClash(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String stem = chartData.pillars[pillarPosition].stem;
		
		for (int i = 0; i < 4; i++) {
			
			// The substring must appear exactly. For example, stem 丙 with a pillar branch of 丑
			// forms 丙见丑, which matches. The base pillar's own branch is included in the scan.
			if ("甲见戌, 乙见亥, 丙见丑, 丁见寅,戊见丑, 己见寅, 庚见辰, 辛见巳,壬见未, 癸见申."
					.indexOf(stem + "见" + chartData.pillars[i].branch) != -1) {
				chartAnnotations.addPillarNote(pillarPosition, this, stem, pillarNames[i] + "支", null, null);

			}
		}
	}
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 109;
		starName = "国印贵人";
		category = 0;
		deityName = "年日干神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyStemClash(chartAnnotations, chartData, 0); // 年天干
		this.applyStemClash(chartAnnotations, chartData, 2); // 日天干
	}
}
