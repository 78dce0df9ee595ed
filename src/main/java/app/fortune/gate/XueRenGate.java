/*
 * Maps pillar 1's branchIndex to one character and adds a note only when pillar 3's branch starts
 * with that character.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class XueRenGate extends GateRule
{
	private final String branchChars;

	public XueRenGate()
	{
		// Read by position, so branchIndex must be 0 to 11; index 1 selects "子".
		this.branchChars = "午子丑未寅申卯酉辰戌巳亥";
	}

	private void checkBlood(ChartAnnotations ca, ChartData cd,
			int basePillar, int testPillar)
	{
		String basis = pillarNames[basePillar] + "支";
		String target = pillarNames[testPillar] + "支";
		char test = branchChars.charAt(cd.pillars[basePillar].branchIndex);
		// Only the first character of the branch string is compared.
		if (cd.pillars[testPillar].branch.charAt(0) == test)
		{
			ca.addExtraNote(this, basis, target, null, null);
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 924;
		starName = "血刃关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		checkBlood(ca, cd, 1, 3);
	}

}
