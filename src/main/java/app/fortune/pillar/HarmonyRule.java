/*
 * Finds 孤辰 and 寡宿 for the year branch. The row whose first three characters contain the year
 * branch names a 孤 target after its first "见" and a 寡 target after its second. Each other pillar
 * matching either target is noted with the matching label.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/** 孤辰寡宿 */
public class HarmonyRule extends BaseRule {
	public static final String[] harmonyTable = {
		"亥子丑人,见寅为孤,见戌为寡",
		"寅卯辰人,见巳为孤,见丑为寡",
		"巳午未人,见申为孤,见辰为寡",
		"申酉戌人,见亥为孤,见未为寡",
	};
	
	@Override
	public void initFields() {		
		super.initFields();
		starCode = 207;
		starName = "孤辰寡宿";
		category = 1;
		deityName = "年支神煞";
	}
	
	private void applyHarmony(ChartAnnotations chartAnnotations, ChartData chartData, int pillarPosition) {
		String pillarName = pillarNames[pillarPosition] + "支";
		String base = chartData.pillars[pillarPosition].branch;
		for (String table : harmonyTable) {
			int pos = table.indexOf(base);
			// pos <= 2 limits the match to the three group branches before "人".
			if (pos != -1 && pos <= 2) {
				for (int i = 0; i < 4; i++) {
					if (i != pillarPosition) {
						// Prefixing "见" lets only target branches match, not group members. In
						// "亥子丑人,见寅为孤,见戌为寡", 寅 gives posd 5 and 戌 gives posd 10.
						int posd = table.indexOf("见" + chartData.pillars[i].branch);
						if (posd != -1) {
							// 第一个“见”在位置5，为孤辰；其后为寡宿
							String message = posd == 5 ? "孤辰" : "寡宿";
							chartAnnotations.addPillarNote(pillarPosition, this, pillarName, pillarNames[i] + "支", message, null);
						}
					}
				}
			}
		}	
		
	}
	
	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData chartData) {
		this.applyHarmony(chartAnnotations, chartData, 0);// 年支孤寡
	}
}
