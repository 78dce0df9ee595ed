/*
 * Tags the day and hour pillars as 金神 when their stem-branch pair is 乙丑, 己巳 or 癸酉. The pillar's
 * own branch label is both the source and the target of the note.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 金神 日时柱是乙丑, 己巳, 癸酉
 */
public class GoldGodRule extends BaseRule {

	private void applyGoldGod(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		
		String baseName = pillarNames[pillarPosition] + "支";
		// This is a substring test on the listed text, so a pair such as 己巳 is found at index 4.
		// The separators keep characters from neighbouring entries from forming a pair.
		if ("乙丑, 己巳, 癸酉".contains(chartData.pillars[pillarPosition].ganZhi)) {
			chartAnnotations.addPillarNote(pillarPosition, this, baseName, baseName, null, null);
		}
	}
	
	
	@Override
	public void initFields() {		
		super.initFields();
		starCode = 117;
		starName = "金神";
		category = 0;
		deityName = "日时柱神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyGoldGod(chartAnnotations, chartData, 2); // 日柱金神星
		this.applyGoldGod(chartAnnotations, chartData, 3); // 时柱金神星
	}
}
