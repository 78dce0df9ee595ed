/*
 * Marks 劫煞 on the year and day branches. For each of these base pillars, it picks the table row
 * whose first three branches include the base branch. It then adds a note for every pillar whose
 * branch appears after "见" in that row.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 劫煞

申子辰见巳,亥卯未见申, 寅午戌见亥,巳酉丑见寅.
*/
public class ConflictStarRule extends BaseRule {
	
	public static final String[] conflictTable = {
		 "申子辰见巳","亥卯未见申", "寅午戌见亥","巳酉丑见寅",
	};
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 204;
		starName = "劫煞";
		category = 1;
		deityName = "年日支神煞";
	}
	
	private void applyConflict(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String baseName = pillarNames[pillarPosition] + "支";
		String base = chartData.pillars[pillarPosition].branch;
		
		for (String table : conflictTable) {
			int pos = table.indexOf(base);
			// Positions 0 to 2 hold the group branches, and index 3 is "见", which never equals a
			// branch. Only a group member selects the row; for example, base 子 in "申子辰见巳" gives
			// pos 1.
			if(pos == -1 || pos > 3) continue;
			
			// The scan includes the base pillar itself. Searching from index 3 keeps its own group
			// branch from matching.
			for (int i = 0; i < 4; i++) {
				// 只在“见”之后查找
				if(table.indexOf(chartData.pillars[i].branch, 3) != -1) {
					chartAnnotations.addPillarNote(pillarPosition, this, baseName, pillarNames[i] + "支", null, localize("是非、破财"));
				}
			}
		}
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyConflict(chartAnnotations, chartData, 0); // 年支劫煞
		this.applyConflict(chartAnnotations, chartData, 2); // 日支劫煞
	}
}
