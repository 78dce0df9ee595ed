/*
 * Runs pillar 1's branch and pillar 3's zodiac animal through five tables, collecting one entry
 * per table that has a matching line, then adds a single note for the pair. Four tables carry a
 * source label in slot 0. Because the month table's slot 0 is null, a match there still counts
 * toward the total but supplies no label.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import java.util.ArrayList;
import java.util.List;

public class MonthTableStarRule extends GateRule {
	private final String[] firstStarList = {"象吉", "子午卯酉单怕羊", "寅申巳亥虎羊当", "辰戌丑未鸡常叫"};
	private final String[] secondStarList = {"鳌头", "子午卯酉单怕羊", "寅申巳亥处牛殃", "辰戌丑未鸡常叫"};
	private final String[] thirdStarList = {"星平会海", "子午卯酉单怕羊", "寅申巳亥虎羊当", "辰戌丑未鸡常叫"};
	private final String[] fourthStarList = {"生育礼俗", "辰戌丑未虎鸡当", "子午卯酉喜怕羊", "寅申巳亥羊又忌"};

	// first entry is the source label; this table has none
	private final String[] monthTable = {null, "寅卯辰月逢马", "巳午未月逢鸡", "申酉戌月逢鼠", "亥子丑月逢兔"};

	private void addMatchingNames(ChartAnnotations annotations, ChartData data, int index1, int index2, String[] names, List<String> foundNames) {
		String branch1 = data.pillars[index1].branch;
		int branchIndex2 = data.pillars[index2].branchIndex;
		// Pillar 3's branch index picks the animal by position. For example, 2 gives "虎", so the
		// line "寅申巳亥虎羊当" matches when pillar 1's branch is 寅.
		String animal = "鼠牛虎兔龙蛇马羊猴鸡狗猪".substring(branchIndex2, branchIndex2 + 1);
		// The loop starts at 1 to skip the label, and break limits each table to one entry.
		for (int i = 1; i < names.length; i++) {
			String pattern = names[i];
			if (pattern.indexOf(branch1) != -1 && pattern.indexOf(animal) != -1) {
				foundNames.add(names[0]);
				break;
			}
		}
	}

	//继承 initFields, 修改与此不同即可
	@Override
	public void initFields() {
		super.initFields();
		starCode = 910;
		starName = "夜啼关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime time, ChartAnnotations annotations, ChartData data) {
		List<String> foundNames = new ArrayList<String>();
		addMatchingNames(annotations, data, 1, 3, firstStarList, foundNames);
		addMatchingNames(annotations, data, 1, 3, secondStarList, foundNames);
		addMatchingNames(annotations, data, 1, 3, thirdStarList, foundNames);
		addMatchingNames(annotations, data, 1, 3, fourthStarList, foundNames);
		addMatchingNames(annotations, data, 1, 3, monthTable, foundNames);

		// the source is only named when exactly one labelled table matched
		if (foundNames.size() > 0) {
			// The first and third tables hold identical lines, so a match in either adds two
			// entries and the bracketed label is dropped.
			annotations.addExtraNote(
				this,
				pillarNames[1] + "支", pillarNames[3] + "支",
				foundNames.size() == 1 && foundNames.get(0) != null ? starName + "[" + foundNames.get(0) + "]" : null,
				null);
		}
	}
}
