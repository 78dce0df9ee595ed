/*
 * Looks up a branch from the year branch's index. It annotates the year branch once for each other
 * pillar whose branch equals the looked-up one, labelling the note with that pillar's name.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 红鸾 按年支序号取红鸾所在地支，再看其他柱的地支
 */
public class HongLuanRule extends BaseRule {
	
	/**
	 * Indexed by branchIndex. The sequence runs backward through the branches, so index 0 gives 卯
	 * and index 3 gives 子.
	 */
	public static final String[] branchNames = {"卯", "寅", "丑", "子", "亥", "戌", "酉", "申", "未", "午", "巳", "辰"};
	
	private void applyBranchMatch(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String hongLuan = branchNames[chartData.pillars[pillarPosition].branchIndex];	// 查找地支的名称

		
		String diZhi = chartData.pillars[pillarPosition].branch;
		for (int i = 0; i < 4; i++) {
			// Skipping the base pillar means its own branch never produces a note.
			if (i == pillarPosition)
				continue;
			String target = chartData.pillars[i].branch;
			if (hongLuan.equals(target)) {
				chartAnnotations.addPillarNote(pillarPosition, this, diZhi, pillarNames[i] + "支", null, null);
			}			
		}
	}
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 427;
		starName = "红鸾";
		category = 0;
		deityName = "年支神煞";
	}
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyBranchMatch(chartAnnotations, chartData, 0); // 年支红鸾星
	}
}
