/*
 * Marks 禄神 for the day stem. The table row naming the stem gives its 禄 branch. Every pillar whose
 * branch appears in that row, the day pillar included, gets a note with the 福禄 text.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 禄神 日干见禄
 */
public class FuStarRule extends BaseRule {
	
	public static final String[] fuStarTable = {
		"甲禄在寅","乙禄在卯","丙戊禄在巳",
		"丁己禄在午","庚禄在申",
		"辛禄在酉","壬禄在亥","癸禄在子",
	};
	
	@Override
	public void initFields() {		
		super.initFields();
		starCode = 119;
		starName = "禄神";
		category = 0;
		deityName = "日干神煞";
	}
	
	private void applyFuStar(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "干";
		String base = chartData.pillars[pillarPosition].stem;
		
		for (String table : fuStarTable) {
			// A row can name two stems, so both 丙 and 戊 select "丙戊禄在巳".
			if (table.indexOf(base) == -1)
				continue;

			for (int i = 0; i < 4; i++) {
				// Stems and branches use distinct characters, so searching the whole row can match
				// only the branch after "在". For example, stem 甲 with a 寅 branch in any pillar
				// adds one note.
				if (table.indexOf(chartData.pillars[i].branch) != -1) {
					chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("福禄"));
				}
			}
		}		
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyFuStar(chartAnnotations, chartData, 2); // 日禄
	}

}
