/*
 * Adds a plain note when pillar 3's branch is listed in a row that also contains the season from
 * cd.fortuneText. It then adds a separate described note when cd.dayCount is 3 and that branch is
 * "寅" or "卯", without consulting the table.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SiJiGate extends GateRule
{
	/**
	 * Rows differ in length; the winter row lists three branches, the others two.
	 */
	private final static String[] table = { "春忌丑巳", "夏忌辰申", "秋忌未亥",
			"冬忌子寅戌" };

	private void checkGate(ChartAnnotations ca, ChartData cd,
			int basePillar, int testPillar)
	{
		String basis = pillarNames[basePillar] + "支";
		String target = pillarNames[testPillar] + "支";
		String season = cd.fortuneText;
		String branch = cd.pillars[testPillar].branch;
		for (String each : table)
		{
			int seasonIndex = each.indexOf(season);
			if (-1 != seasonIndex)
			{
				int branchIndex = each.indexOf(branch);
				if (-1 != branchIndex)
				{
					ca.addExtraNote(this, basis, target, null, null);
					// One note per call at most.
					break;
				}
			}
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 921;
		starName = "四季关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		checkGate(ca, cd, 1, 3);
		// Independent of the season table, so the same pillar pair can be noted twice.
		if (3 == cd.dayCount && -1 != "寅卯".indexOf(cd.pillars[3].branch))
		{
			String description = starName + "[象吉鳌头]";
			ca.addExtraNote(this, pillarNames[1] + "支", pillarNames[3] + "支",
					description, null);
		}
	}
}
