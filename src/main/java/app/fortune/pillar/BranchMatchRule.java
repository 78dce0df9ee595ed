/*
 * Marks the year pillar when any pillar's branch equals the character that lookupTable gives for
 * the year stem. evaluate examines only pillar 0 and adds one note per matching pillar.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class BranchMatchRule extends BaseRule {

    /**
     * Indexed by stemIndex, so it covers 0–9; for example, stemIndex 0 selects 未.
     */
    public static final String[] lookupTable = {
            "未", "辰", "巳", "酉", "戌", "卯", "亥", "申", "寅", "午"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 602;
        starName = "天官贵人";
        category = 0;
        deityName = "年干神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        char dc = lookupTable[data.pillars[inx].stemIndex].charAt(0);
        String stem = data.pillars[inx].stem;
        // The loop does not skip the year pillar, so the year pillar's own branch can produce a
        // note.
        for (int i = 0; i < 4; ++i) {
            if (data.pillars[i].branch.charAt(0) == dc) {
                chartAnnotations.addPillarNote(inx, this, stem, pillarNames[i] + "支", null, null);
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 0);
    }

}
