/*
 * For the year and day pillars, finds the group whose three leading branches include the pillar's
 * branch. It then notes, on the examined pillar, every pillar whose branch is that group's target
 * after "见".
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class ScholarRule extends BaseRule {

    public static final String[] lookupTable = {
            "寅午戌见巳", "亥卯未见寅", "巳酉丑见申", "申子辰见亥"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 203;
        starName = "亡神";
        category = 1;
        deityName = "年日支神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = pillarNames[inx] + "支";
        String branch = data.pillars[inx].branch;
        // The four groups share no branch, so at most one group matches.
        for (String table : lookupTable) {
            // Indexes 0–2 are the group's branches and 3 is "见", so the target at index 4 cannot
            // select a group.
            int inx1 = table.indexOf(branch);
            if (inx1 != -1 && inx1 <= 3) {
                for (int i = 0; i < 4; ++i) {
                    // Searching from index 3 limits the hit to the target branch. Example: a year
                    // branch 午 selects "寅午戌见巳", and only a pillar with 巳 matches. A target never
                    // belongs to its own group, so the examined pillar cannot match itself.
                    if (table.indexOf(data.pillars[i].branch, 3) != -1) {
                        String col2 = pillarNames[i] + "支";
                        chartAnnotations.addPillarNote(inx, this, col1, col2, null, localize("心机"));
                    }
                }
            }
        }

    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 0);
        applyRule(chartAnnotations, data, 2);
    }

}
