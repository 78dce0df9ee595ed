/*
 * Tests the branches of pillars 0 and 3 against three tables, each tagged with its source label,
 * and collects one label per table that has a matching line. A single note is then added for the
 * pair.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import java.util.ArrayList;
import java.util.List;

public class PersonListStarRule extends GateRule {
	private final String[] livingPersonList = {"子丑寅生人、酉午未时真", "卯辰巳生人、申戌亥为刑", "午未申生人、莫犯丑寅卯", "酉戌亥生人、子辰巳难乎"};
	private final String[] deathPersonList = {"子丑寅生人、巳午未时真", "卯辰巳生人、申亥戌为刑", "午未申生人、莫犯丑寅卯", "酉戌亥生人、子巳辰时真"};
	private final String[] birthYearList = {"子年逢酉时生", "丑年逢午时生", "寅年逢未时生", "卯年逢申时生", "辰年逢亥时生", "巳年逢戌时生", "午年逢丑时生", "未年逢寅时生", "申年逢卯时生", "酉年逢子时生", "戌年逢巳时生", "亥年逢辰时生"};

	private void addMatchingStars(ChartAnnotations annotations, ChartData data, int index1, int index2, String star, String[] patterns, List<String> foundStars) {
		String branch1 = data.pillars[index1].branch;
		String branch2 = data.pillars[index2].branch;
		for (String pattern : patterns) {
			// indexOf finds the first occurrence, so pillar 3's branch must not also appear in the
			// first three characters. In "子年逢酉时生", 酉 at index 3 passes when pillar 0's branch is
			// 子.
			if (indexWithin(pattern, branch1, 3) && pattern.indexOf(branch2) >= 3) {
				// break limits each table to one entry, so the list size equals the number of
				// tables that matched.
				foundStars.add(star);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 908;
		starName = "鬼门关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		List<String> foundStars = new ArrayList<String>();
		addMatchingStars(annotations, data, 0, 3, "象吉", livingPersonList, foundStars);
		addMatchingStars(annotations, data, 0, 3, "鳌头", deathPersonList, foundStars);
		addMatchingStars(annotations, data, 0, 3, "星平会海、黄历解秘", birthYearList, foundStars);

		// the source is only named when exactly one table matched
		if (foundStars.size() > 0) {
			annotations.addExtraNote(
				this,
				pillarNames[0] + "支", pillarNames[3] + "支",
				foundStars.size() == 1 ? starName + "[" + foundStars.get(0) + "]" : null,
				null);
		}
	}
}
