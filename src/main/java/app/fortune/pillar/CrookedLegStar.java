/*
 * Flags 曲脚煞 when more than two stem or branch slots across the four pillars hold one of 乙, 己, 丑,
 * 巳, and records which slots matched. The note is filed under pillar index 4, which the scan over
 * indices 0–3 does not cover.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 曲脚煞 */
public class CrookedLegStar extends BaseRule {
	private void checkCrookedLeg(ChartAnnotations notes, ChartData nodes, int pillar) {
		String targetPillar = pillarNames[pillar];
		String targetPillarArr = "", targetChars = "乙己丑巳";
		int targetHitCount = 0;
		for (int c = 0; c < targetChars.length(); c++) {
			char ch = targetChars.charAt(c);
			for (int i = 0; i < 4; i++)
				if (nodes.pillars[i].stem.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "干";
					targetHitCount++;
				} else if (nodes.pillars[i].branch.charAt(0) == ch) {
					targetPillarArr += pillarNames[i] + "支";
					targetHitCount++;
				}
		}
		// At least three hits are needed; for example, stems 乙 and 己 plus a branch 巳 give a count
		// of 3.
		if (targetHitCount > 2) {
			notes.addPillarNote(pillar, this, targetPillar, targetPillarArr, starName + "(阙唇穿耳，肢体不全)", null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();
		starCode = 306;
		starName = "曲脚煞";
		category = 1;
		deityName = "字形煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		checkCrookedLeg(notes, nodes, 4);
	}
}
