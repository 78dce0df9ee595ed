/*
 * Adds a 百日关 note when pillar 1's branch and pillar 3's branch fall on either side of one pattern
 * row; evaluate passes the fixed indices 1 and 3, and each call adds at most one note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class MonthPeriodStarRule extends GateRule {
	private final String[] monthPeriodPatterns = {"寅申巳亥月逢辰戌丑未时", "子午卯酉月逢寅巳申亥时", "辰戌丑未月逢子午卯酉月时"};

	private void applyMonthPeriodMatch(ChartAnnotations annotations, ChartData data, int index1, int index2) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String branch1 = data.pillars[index1].branch;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : monthPeriodPatterns) {
			// Index 4 holds 月, so indexOf > 4 only accepts branches after 逢; month 寅 with hour 辰
			// matches the first row, where 辰 sits at position 6.
			if (indexWithin(pattern, branch1, 4) && pattern.indexOf(branch2) > 4) {
				annotations.addExtraNote(this, name1, name2, null, null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 917;
		starName = "百日关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyMonthPeriodMatch(annotations, data, 1, 3);
	}
}
