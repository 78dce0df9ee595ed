/*
 * Notes the 暗禄 star for the year and day stems when any of the four branches pairs with that stem
 * in the fixed table.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 暗禄星 */
public class DarkProsperityStar extends BaseRule {
	private void checkDarkProsperity(ChartAnnotations notes, ChartData nodes, int pillar) {
		// 甲逢亥，乙逢戌，丙逢申，丁逢未，戊逢申，己逢未，庚逢巳，辛逢辰，壬逢寅，癸逢丑
		String heavenly_stem = nodes.pillars[pillar].stem;
		String table = "甲逢亥，乙逢戌，丙逢申，丁逢未，戊逢申，己逢未，庚逢巳，辛逢辰，壬逢寅，癸逢丑";
		for (int i = 0; i < 4; i++) {
			// The table is searched for the exact text stem+逢+branch. So 庚 with a 巳 branch in any
			// pillar, its own included, matches, and each matching branch adds its own note.
			if (table.indexOf(heavenly_stem + "逢" + nodes.pillars[i].branch) != -1) {
				String targetPillar = pillarNames[i] + "支";
				notes.addPillarNote(pillar, this, heavenly_stem + "干", targetPillar, null, null);
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 611;
		starName = "暗禄";
		category = 0;
		deityName = "年日干神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkDarkProsperity(notes, nodes, 0);
		checkDarkProsperity(notes, nodes, 2);
	}
}
