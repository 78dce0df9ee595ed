/*
 * Checks pillar 3's branch against per-season branch lists keyed by cd.fortuneText. evaluate runs
 * the plain table and then a one-row table whose note carries a description, so one chart can
 * receive two notes.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class JiJiaoSeasonGate extends GateRule
{
	private final static String[] table = { "春月亥子", "夏月卯未", "秋月寅戌", "冬月丑辰" };

	private void checkGate(ChartAnnotations ca, ChartData cd,
			int basePillar, int testPillar, String text, String[] table)
	{
		String basis = pillarNames[basePillar] + "支";
		String target = pillarNames[testPillar] + "支";
		String season = cd.fortuneText;
		String branch = cd.pillars[testPillar].branch;
		for (String each : table)
		{
			int seasonIndex = each.indexOf(season);
			// Index 0 means the row must begin with the season text.
			if (0 == seasonIndex)
			{
				int branchIndex = each.indexOf(branch);
				// The first two characters hold the season prefix, so only a branch found from
				// index 2 on counts; in "冬月丑辰", "丑" sits at 2 and matches.
				if (-1 < branchIndex && 1 < branchIndex)
				{
					String desc = (null == text) ? null
							: (starName + "[" + text + "]");
					ca.addExtraNote(this, basis, target, desc, null);
					// Stops at the first matching row, so each call adds at most one note.
					break;
				}
			}
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 918;
		starName = "急脚关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		checkGate(ca, cd, 1, 3, null, table);
		checkGate(ca, cd, 1, 3, "象吉,鳌头", new String[] { "冬月辰戌" });
	}

}
