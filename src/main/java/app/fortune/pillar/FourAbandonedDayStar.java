/*
 * Marks the day pillar when HarmonyChecker puts the month branch index in a group whose listed
 * stem-branch pairs include the day pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import ganzhi2.HarmonyChecker;

/** 四废日 */
public class FourAbandonedDayStar extends BaseRule {
	@Override
	public void initFields() {
		super.initFields();
		starCode = 607;
		starName = "四废日";
		category = 0;
		deityName = "日柱神煞";
	}

	/**
	 * Only pillars[1] and pillars[2] are read, and the note always goes on pillar index 2.
	 */
	@Override
	public void evaluate(ChartTime time, ChartAnnotations notes, ChartData nodes) {
		// 以月支序号判断日柱干支
		if (HarmonyChecker.matchesCombo(nodes.pillars[1].branchIndex, nodes.pillars[2].ganZhi))
			notes.addPillarNote(2, this, "日柱", null, null, null);
	}
}
