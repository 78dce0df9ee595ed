/*
 * Marks a chart when the branch of pillar 3 appears in the table row selected by cd.dayCount,
 * adding an extra note that links the branches of pillars 1 and 3.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class YanWangGate extends GateRule
{
	private final static String[] table = { "春丑未", "夏辰戌", "秋子午", "冬卯酉" };

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 919;
		starName = "阎王关";
		deityName = "月柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		// cd.dayCount must be 0 to 3 here, or the table lookup throws.
		if (-1 != table[cd.dayCount].indexOf(cd.pillars[3].branch))
		{
			ca.addExtraNote(this, pillarNames[1] + "支", pillarNames[3] + "支",
					null, null);
		}
	}

}
