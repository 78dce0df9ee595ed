/*
 * Flags the month pillar when another pillar's branch sits one place before the month branch in
 * the 12-step cycle, adding one note for each such pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class PrecedingBranchRule extends BaseRule {

    public static final String[] lookupTable = {
            "甲辰", "乙巳", "丙未", "丁申","戊未", "己申", "庚戌", "辛亥", "壬丑", "癸寅"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 118;
        starName = "天医";
        category = 2;
        deityName = "月支神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {

        String branch = pillarNames[inx] + "支";
        // Adding 11 before taking % 12 steps back one place without going negative: branchIndex 5
        // gives 4, and branchIndex 0 wraps to 11.
        int cycleIndex = (data.pillars[inx].branchIndex + 11) % 12;
        for (int i = 0; i < 4; i++) {
            if (i == inx || i == inx) {
                continue;
            }
            // This compares indexes rather than characters, so it depends on branchIndex staying
            // within 0–11.
            if (cycleIndex == data.pillars[i].branchIndex) {
                chartAnnotations.addPillarNote(inx, this, branch, pillarNames[i] + "支", null, null);
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 1);
    }

}
