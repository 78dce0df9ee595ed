/*
 * Runs five year-pillar checks, each from its own starting stem, and adds a note on "年柱" when the
 * year pair appears in that stem's run and the branch offset rule holds. Each matching check adds
 * its own note.
 */
package app.fortune.gate;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import ganzhi.GanZhiTable;

public class ZhiNanGate extends GateRule
{
	// 从指定天干起依次配十二地支,若能组成年柱干支,再按两支相隔的位数判断.
	private void checkYearPillar(ChartAnnotations ca, ChartData cd,
			int firstStem, String yearPillar, int base, int test, boolean reverse)
	{
		// Stems advance one per branch and wrap after 9, so firstStem 8 pairs stems 8, 9, 0, 1…
		// with branches 0 to 11; yearPillar must be non-null.
		int count = 12;
		int seek = firstStem - 1;
		boolean found = false;
		for (int index = 0; index < count; index++)
		{
			if (++seek > 9)
			{
				seek %= 10;
			}
			String ganzhi = GanZhiTable.stems[seek] + GanZhiTable.branches[index];
			if (yearPillar.equals(ganzhi))
			{
				found = true;
				break;
			}
		}
		if (found)
		{
			// The distance ignores firstStem; the search result only decides whether it is tested.
			int dist = reverse ? (base - test) : (test - base);
			if (dist < 0)
			{
				dist += 12;
			}
			// Forward, base 6 and test 8 give 2, plus one is 3, a multiple of 3, so the note is
			// added; base 5 gives 2 and is skipped. Reversed, base 4 and test 2 give 3, a hit.
			dist++;
			if (0 == (dist % 3))
			{
				ca.addExtraNote(this, "年柱", "年柱", null, null);
			}
		}
	}

	@Override
	public void initFields()
	{
		super.initFields();
		starCode = 923;
		starName = "直难关";
		deityName = "年柱神煞";
	}

	@Override
	public void evaluate(ChartTime ct, ChartAnnotations ca, ChartData cd)
	{
		int yearBranch = cd.pillars[0].branchIndex;

		checkYearPillar(ca, cd, 0, cd.yearGanZhi, yearBranch, 8, false);
		checkYearPillar(ca, cd, 8, cd.yearGanZhi, yearBranch, 8, false);
		checkYearPillar(ca, cd, 4, cd.yearGanZhi, yearBranch, 8, false);

		checkYearPillar(ca, cd, 6, cd.yearGanZhi, yearBranch, 2, true);
		checkYearPillar(ca, cd, 2, cd.yearGanZhi, yearBranch, 2, true);
	}

}
