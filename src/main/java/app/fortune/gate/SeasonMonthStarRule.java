/*
 * Adds a 水火关 note from data.fortuneText and pillar 3's branch, checking a main table and then a
 * second table whose notes carry a bracketed source label. For each season the two tables list
 * different branches, so one evaluate call adds at most one note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SeasonMonthStarRule extends GateRule {
	private final String[] monthPatterns = {"春月生戌未", "夏月见丑辰", "秋月生丑戌", "冬月见未辰"};
	private final String[] shortMonthPatterns = {"秋月生酉", "冬月见丑"};

	private void applyMonthMatch(ChartAnnotations annotations, ChartData data, int index1, int index2, String prefix, String[] patterns) {
		String name1 = pillarNames[index1] + "支";
		String name2 = pillarNames[index2] + "支";
		String months = data.fortuneText;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : patterns) {
			if (pattern.indexOf(months) == 0 && pattern.indexOf(branch2) > 1) {
				// A non-null prefix gives the label starName plus the bracketed prefix, e.g.
				// "水火关[黄历解秘 ]"; a null prefix passes null.
				annotations.addExtraNote(this, name1, name2,
					prefix != null ? starName + "[" + prefix + "]" : null,
					null);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 913;
		starName = "水火关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		applyMonthMatch(annotations, data, 1, 3, null, monthPatterns);
		applyMonthMatch(annotations, data, 1, 3, "黄历解秘 ", shortMonthPatterns);
	}
}
