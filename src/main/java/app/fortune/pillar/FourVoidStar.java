/*
 * Checks whether the year pillar is one of four listed pillars. If it is, notes each month, day or
 * hour pillar whose element matches that entry's final character.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import ganzhi.Ganzhi;

/** 四大空亡 */
public class FourVoidStar extends BaseRule {
	public static final String[] fourVoidPillars = new String[] { "甲子水", "甲午水", "甲寅金", "甲申金" };

	@Override
	public void initFields() {
		super.initFields();
		starCode = 608;
		starName = "四大空亡";
		category = 0;
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		String yearPillar = Ganzhi.getPillarName(nodes.pillars[0].stemIndex, nodes.pillars[0].branchIndex);
		for (String pillar : fourVoidPillars) {
			// Each entry is a pillar name followed by one element, so year 甲寅 matches 甲寅金 and
			// flags later pillars whose element is 金. The break stops after the first matching
			// entry.
			if (pillar.startsWith(yearPillar)) {
				for (int k = 1; k < 4; k++) {
					String wuxing = Ganzhi.findWuxingByKeyword(nodes.pillars[k].ganZhi);
					if (pillar.endsWith(wuxing))
						notes.addPillarNote(0, this, "年柱", pillarNames[k] + "柱", null, null);
				}
				break;
			}
		}
	}
}
