/*
 * Compares the branch of pillar 3 with the entry that each of three twelve-character tables holds
 * at pillar 0's branch index, and collects the labels of the tables that agree.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import java.util.ArrayList;
import java.util.List;

public class PengMingGate extends GateRule {
	/**
	 * Entries alternate between a label and its table, so the array needs an even length or
	 * keywords[index + 1] throws.
	 */
	private final String[] keywords = {
			"星平会海",
			"卯戌巳子辰申午丑寅酉未亥",
			"生育礼俗",
			"巳未巳子午午丑丑午亥未亥",
			"黃历解祕",
			"丑未子巳辰午午丑午酉未亥",
	};

	private void checkPillars(ChartAnnotations annotations, ChartData chart, int i, int j) {
		String iName = pillarNames[i] + "支";
		String jName = pillarNames[j] + "支";
		int iZhi = chart.pillars[i].branchIndex;
		String jZhi = chart.pillars[j].branch;

		List<String> sources = new ArrayList<>();

		for (int index = 0; index < keywords.length; index += 2) {
			String keyword = keywords[index];
			String target = keywords[index + 1].substring(iZhi, iZhi + 1);

			if (target.equals(jZhi))
				sources.add(keyword);
		}

		if (sources.size() > 0) {
			// If one table matches, its label goes in brackets after starName in the note; if two
			// or three match, null is passed instead. Example: index 0 reads 卯, 巳 and 丑 in the
			// three tables, so branch 巳 matches only the second.
			annotations.addExtraNote(this, iName, jName, (sources.size() == 1 ? (starName + "[" + sources.get(0) + "]")
					: null), null);
		}
	}

	@Override
	public void initFields() {
		super.initFields();

		starCode = 902;
		starName = "撞命关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations annotations, ChartData chart) {
		checkPillars(annotations, chart, 0, 3);
	}
}
