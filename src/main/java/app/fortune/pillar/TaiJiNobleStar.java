/*
 * Uses the stem of pillar index 0 to select its group, then notes each pillar, itself included,
 * whose branch lies in that group.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 太极贵人 */
public class TaiJiNobleStar extends BaseRule {
	/**
	 * Each group starts with two stems followed by their branches, and every stem appears in
	 * exactly one group.
	 */
	public static final String[] taiJiPillarGroups = new String[] { "甲乙子午", "丙丁卯酉", "戊己辰戌丑未", "庚辛寅亥", "壬癸巳申" };

	// 生年柱定： 甲/乙见子/午 丙/丁见卯/酉 戊/己见辰/戌/丑/未 庚/辛见寅/亥 壬/癸见巳/申
	private void checkTaiJi(ChartAnnotations notes, ChartData nodes, int pillar) {
		String fourStem = nodes.pillars[pillar].stem;
		for (String group : taiJiPillarGroups) {
			if (group.indexOf(fourStem) != -1) {
				for (int k = 0; k < 4; k++)
					if (group.indexOf(nodes.pillars[k].branch) != -1) {
						notes.addPillarNote(pillar, this, fourStem, pillarNames[k] + "支", null, null);
					}
			}
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 102;
		starName = "太极贵人";
		category = 0;
		deityName = "年干神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkTaiJi(notes, nodes, 0);
	}
}
