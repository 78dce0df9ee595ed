/*
 * Adds one note for pillar 1's branch against pillar 3's branch when pillar 3's branch appears in
 * the table row chosen by cd.dayCount.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class JiBaiGate extends GateRule
{
	/**
	 * Four rows, so cd.dayCount must be 0 to 3 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final static String[] table = { "未戌亥", "子辰巳", "丑申酉", "寅卯午" };

	private void checkGate(ChartAnnotations ca, ChartData cd,
			int basePillar, int testPillar)
	{
		String basis = pillarNames[basePillar] + "支";
		String target = pillarNames[testPillar] + "支";
		int seasonIndex = cd.dayCount;
		String branch = cd.pillars[testPillar].branch;
		if (-1 != table[seasonIndex].indexOf(branch))
		{
			ca.addExtraNote(this, basis, target, null, null);
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 925;
		starName = "基败关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		checkGate(ca, cd, 1, 3);
	}

}
