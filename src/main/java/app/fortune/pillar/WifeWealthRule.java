/*
 * Annotates the day stem for every pillar, including the day pillar itself, whose branch equals
 * the branch paired with that stem in the table. Each note carries localized text.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 金舆 天干找地支
 * 
 * 甲见辰, 乙见巳, 丙见未, 丁见申,戊见未, 己见申, 庚见戌, 辛见亥,壬见丑, 癸见寅
 */
public class WifeWealthRule extends BaseRule {
	
	/**
	 * Each entry is a stem followed by its paired branch at offset 1.
	 */
	public static final String[] wifeWealthTable = {
		"甲辰","乙巳","丙未","丁申","戊未",
		"己申","庚戌","辛亥","壬丑","癸寅",
	};
	
	private void applyWifeWealth(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "干";
		String base = chartData.pillars[pillarPosition].stem;
		
		for (String table : wifeWealthTable) {
			// For example, day stem 丙 selects the entry 丙未. Every pillar with branch 未 then adds a
			// note.
			if (table.indexOf(base) == -1) continue;
			
			char jinYuBranch = table.charAt(1);
			// The day pillar's own branch is checked too, and each matching pillar gives a
			// separate note.
			for (int i = 0; i < 4; i++) {
				if (chartData.pillars[i].branch.charAt(0) == jinYuBranch) {
					chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("得妻财"));

				}
			}
		}
	}
	
	@Override
	public void initFields() {	
		super.initFields();
		starCode = 116;
		starName = "金舆";
		category = 0;
		deityName = "日干神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {	
		this.applyWifeWealth(chartAnnotations, chartData, 2); // 日干金舆
	}
}
