/*
 * Looks up the pair for the stems of pillar indices 0 and 2 and notes every pillar whose branch
 * appears in that pair.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 天厨贵人 */
public class SkyKitchenNobleStar extends BaseRule {
	public static final String[] skyKitchenPairs = new String[] { "甲见巳", "乙见午", "丙见巳", "丁见午", "戊见申", "己见酉", "庚见亥", "辛见子", "壬见寅", "癸见卯" };

	// 甲见巳，乙见午，丙见巳，丁见午，戊见申，己见酉，庚见亥，辛见子，壬见寅，癸见卯
	private void checkSkyKitchen(ChartAnnotations notes, ChartData nodes, int pillar) {
		String fourStem = nodes.pillars[pillar].stem;
		for (String group : skyKitchenPairs) {
			if (group.indexOf(fourStem) != -1) {
				for (int k = 0; k < 4; k++) {
					// All four pillars are checked, including the source pillar; for example, stem
					// 庚 adds a note for any pillar with branch 亥.
					if (group.contains(nodes.pillars[k].branch)) {
						notes.addPillarNote(pillar, this, fourStem, pillarNames[k] + "支", null, null);
					}
				}
				// Each stem begins exactly one pair, so the remaining pairs need no scan.
				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 604;
		starName = "天厨贵人";
		category = 0;
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkSkyKitchen(notes, nodes, 0);
		checkSkyKitchen(notes, nodes, 2);
	}
}
