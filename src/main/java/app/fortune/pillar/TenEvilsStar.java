/*
 * Flags pillar index 2 as 十恶大败 when its stem-branch pair appears in the verse that lists the ten
 * pairs.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 十恶大败 */
public class TenEvilsStar extends BaseRule {
	private void checkTenEvils(ChartAnnotations notes, ChartData nodes, int pillar) {
		String targetPillar = pillarNames[pillar];
		String mainKeyword = "甲辰乙巳与壬申,丙申丁亥及庚辰,戊戌癸亥加辛巳,己丑都来十位神";
		// This is a plain substring search, so a pair such as 甲辰 or 己丑 matches wherever it sits in
		// the verse.
		if (mainKeyword.contains(nodes.pillars[pillar].ganZhi))
			notes.addPillarNote(pillar, this, targetPillar, targetPillar, null, null);
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 210;
		starName = "十恶大败";
		category = 1;
		deityName = "日柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkTenEvils(notes, nodes, 2);
	}
}
