/*
 * Flags the day and hour pillars together when both of their ganZhi strings occur in a fixed
 * comma-separated list. A single note is added at position 6, labelled with the two pillar names
 * joined.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 孤鸾煞	日时柱:

乙巳,丁巳,辛亥,戊申,甲寅,丙午,戊午,壬子
 *
 */
public class PillarPairRule extends BaseRule {

	// 孤鸾煞	日时柱
	private void applyPillarPair(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		// Reads pillarPosition and the next pillar, so pillarPosition + 1 must be a valid index
		// into pillars.
		String pillarName = pillarNames[pillarPosition] + pillarNames[pillarPosition + 1];
		String ganZhiA = chartData.pillars[pillarPosition].ganZhi;
		String ganZhiB = chartData.pillars[pillarPosition + 1].ganZhi;
		String gualuan = "乙巳,丁巳,辛亥,戊申,甲寅,丙午,戊午,壬子";
		// This is a substring test on the list text, and both pillars must pass or nothing is
		// added.
		if (gualuan.contains(ganZhiA) && gualuan.contains(ganZhiB)) {
			chartAnnotations.addPillarNote(6, this, pillarName, pillarName, null, null);
		}
	}
	
	@Override
	public void initFields() {
		super.initFields();
		starCode = 212;
		starName = "孤鸾煞";
		category = 1;
		deityName = "日时柱神煞";
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyPillarPair(chartAnnotations, chartData, 2); // 日时孤鸾
	}
}
