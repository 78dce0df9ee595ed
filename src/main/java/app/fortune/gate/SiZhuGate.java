/*
 * Selects a two-branch row by pillar 1's branchIndex and adds a note when pillar 3's branch is in
 * that row.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SiZhuGate extends GateRule
{
	/**
	 * One row per branchIndex 0 to 11; rows 6 to 11 repeat rows 0 to 5, so indexes six apart
	 * behave alike, e.g. 2 and 8 both read "亥巳".
	 */
	private final static String[] table = { "未丑", "午子", "亥巳", "戌辰", "酉卯",
			"申寅", "未丑", "午子", "亥巳", "戌辰", "酉卯", "申寅" };

	private void checkGate(ChartAnnotations ca, ChartData cd,
			int basePillar, int testPillar)
	{
		String basis = pillarNames[basePillar] + "支";
		String target = pillarNames[testPillar] + "支";
		String branch = cd.pillars[testPillar].branch;
		if (table[cd.pillars[basePillar].branchIndex].contains(branch))
		{
			ca.addExtraNote(this, basis, target, null, null);
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 922;
		starName = "四柱关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		checkGate(ca, cd, 1, 3);
	}

}
