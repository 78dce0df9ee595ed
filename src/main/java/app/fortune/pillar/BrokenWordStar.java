/*
 * Adds chart notes when every character of a set appears among the four pillars' stems or
 * branches. It checks 甲癸酉 first and then 未申, and attaches each note to pillar index 4.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 破字煞 */
public class BrokenWordStar extends BaseRule {
	private void checkBrokenWords(ChartAnnotations notes, ChartData nodes, int pillar) {
		String targetPillarArr = "";
		int targetHitCount = 0;
		String targetChars = "甲癸酉";
		// Each character found sets its own bit, so bitCount reaches the set size only when all of
		// them occur. Repeats add extra position labels but no extra bits: 甲 as the year stem, 酉
		// as the day branch and 癸 as the hour stem give mask 7.
		for (int c = 0; c < targetChars.length(); c++) {
			char ch = targetChars.charAt(c);
			// A stem match skips the branch test for that pillar and character.
			for (int i = 0; i < 4; i++)
				if (nodes.pillars[i].stem.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "干";
					targetHitCount |= 1 << c;
				} else if (nodes.pillars[i].branch.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "支";
					targetHitCount |= 1 << c;
				}
		}
		if (Integer.bitCount(targetHitCount) >= targetChars.length())
			notes.addPillarNote(pillar, this, "四柱", targetPillarArr, null, "必定眼睛不好");
		targetPillarArr = "";
		targetHitCount = 0;
		// The second set repeats the same scan, and only its note carries the 破字煞 label.
		targetChars = "未申";
		for (int c = 0; c < targetChars.length(); c++) {
			char ch = targetChars.charAt(c);
			for (int i = 0; i < 4; i++)
				if (nodes.pillars[i].stem.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "干";
					targetHitCount |= 1 << c;
				} else if (nodes.pillars[i].branch.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "支";
					targetHitCount |= 1 << c;
				}
		}
		if (Integer.bitCount(targetHitCount) >= targetChars.length())
			notes.addPillarNote(pillar, this, "四柱", targetPillarArr, "破字煞", "会患心腹之疾");
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 303;
		starName = "破字煞";
		category = 1;
		deityName = "字形煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkBrokenWords(notes, nodes, 4);
	}
}
