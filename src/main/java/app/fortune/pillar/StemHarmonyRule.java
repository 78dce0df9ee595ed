/*
 * Maps the month branch through lookupTable to one character and notes, on the month pillar, every
 * pillar whose branch or stem equals it.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class StemHarmonyRule extends BaseRule {

    /**
     * Indexed by branchIndex 0–11. Entries mix stems and branches; for example, index 1 gives 庚,
     * which can only match a stem.
     */
    public static final String[] lookupTable = {
            "巳", "庚", "丁", "申", "壬", "辛", "亥", "甲", "癸", "寅", "丙", "乙"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 103;
        starName = "天德贵人";
        category = 0;
        deityName = "月支神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String branch = data.pillars[inx].branch;
        char dc = lookupTable[data.pillars[inx].branchIndex].charAt(0);
        for (int i = 0; i < 4; ++i) {
            char s = data.pillars[i].stem.charAt(0);
            // The branch test runs first and the stem test is an else, so each pillar gives at
            // most one note, tagged "支" or "干" by the part that matched.
            if (data.pillars[i].branch.charAt(0) == dc) {
                chartAnnotations.addPillarNote(inx, this, branch, pillarNames[i] + "支", null, localize("仁慈清贵"));
            } else if (s == dc) {
                chartAnnotations.addPillarNote(inx, this, branch, pillarNames[i] + "干", null, localize("仁慈清贵"));
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 1);
    }

}
