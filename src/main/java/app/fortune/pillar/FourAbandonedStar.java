/*
 * Marks pillar index 2 as 四废 when one season group contains both that pillar's stem-branch pair
 * and the chart's fortuneText.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 四废 */
public class FourAbandonedStar extends BaseRule {
	/**
	 * Each entry is a season character followed by its two stem-branch pairs, and the entries are
	 * matched by substring.
	 */
	public static final String[] fourAbandonedSeasons = new String[] { "春庚申,辛酉", "夏壬子,癸亥", "秋甲寅,乙卯", "冬丙午,丁巳" };

	private void checkFourAbandoned(ChartAnnotations notes, ChartData nodes, int pillar) {
		String targetPillar = pillarNames[pillar];
		String strTargetPillar = nodes.pillars[pillar].ganZhi;
		for (String group : fourAbandonedSeasons) {
			if (group.contains(nodes.fortuneText) && group.contains(strTargetPillar)) {
				notes.addPillarNote(pillar, this, targetPillar, targetPillar, null, null);
				// One note is enough even if a later group would also match.
				break;
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 214;
		starName = "四废";
		category = 1;
		deityName = "日柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkFourAbandoned(notes, nodes, 2);
	}
}
