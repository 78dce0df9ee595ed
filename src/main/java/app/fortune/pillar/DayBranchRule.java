/*
 * Checks the month pillar (index 1) against four season groups. The group holding the month branch
 * decides which single day ganZhi qualifies, and a note is added when pillar 2's ganZhi equals it.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class DayBranchRule extends BaseRule {

    public static final String[] lookupTable = {
            "寅卯辰月生戊寅日", "巳午未月生甲午日", "申酉戌月生戊申日", "亥子丑月生甲子日"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 121;
        starName = "天赦";
        category = 0;
        deityName = "月支神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = pillarNames[inx] + "支";
        String branch = data.pillars[inx].branch;
        for (String table : lookupTable) {
            int inx1 = table.indexOf(branch);
            // Positions 0–3 hold the group's three branches and "月", so a branch inside the day
            // ganZhi later in the string does not count. Example: month 卯 and day 戊寅 give index 1
            // in the first group, and "戊寅日" is found.
            if (inx1 != -1 && inx1 <= 3) {
                String col3 = data.pillars[2].ganZhi + "日";
                if (table.contains(col3)) {
                    chartAnnotations.addPillarNote(inx, this, col1, col3, null, null);
                }
                // Stops at the first group holding the month branch whether or not the day
                // matched.
                break;
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 1);
    }

}
