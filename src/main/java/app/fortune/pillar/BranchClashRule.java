/*
 * Marks the year pillar when another pillar's branch equals the character looked up from the year
 * branch. evaluate runs applyRule on pillar 0, which maps its branchIndex through lookupTable and
 * compares the result with the other three branches, adding one note per match.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class BranchClashRule extends BaseRule {

    /**
     * Indexed by branchIndex, so it covers indexes 0–11; for example, branchIndex 0 selects 酉.
     */
    public static final String[] lookupTable = {
            "酉", "申", "未", "午", "巳", "辰", "卯", "寅", "丑", "子", "亥","戌"
    };

    @Override
    public void initFields() {
        // super.initFields() runs first, so the values assigned after it are the ones that remain.
        super.initFields();
        starCode = 428;
        starName = "天喜";
        category = 0;
        deityName = "年支神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        char dc = lookupTable[data.pillars[inx].branchIndex].charAt(0);
        String branch = data.pillars[inx].branch;
        for (int i = 0; i < 4; ++i) {
            if (i == inx) {
                continue;
            }
            if (data.pillars[i].branch.charAt(0) == dc) {
                chartAnnotations.addPillarNote(inx, this, branch, pillarNames[i] + "支", null, null);
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 0);
    }

}
