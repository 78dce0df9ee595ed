/*
 * Counts how many of five fixed characters occur among the four stems and branches. When more than
 * two hits are found, it adds a single note listing where they occur.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class StemCountRule extends BaseRule {

    @Override
    public void initFields() {
        super.initFields();
        starCode = 304;
        starName = "悬针";
        category = 1;
        deityName = "字形煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col2 = "";
        int hitCount = 0;
        // The five characters are two stems and three branches. A pillar adds at most one hit per
        // character, and its stem is tested before its branch.
        String ws = "甲辛卯午申";
        for (int i = 0; i < ws.length(); ++i) {
            char c = ws.charAt(i);
            for (int j = 0; j < 4; ++j) {
                if (data.pillars[j].stem.charAt(0) == c) {
                    // Positions are appended without separators, in the order of ws rather than
                    // pillar order.
                    col2 += (pillarNames[j] + "干");
                    ++hitCount;
                } else if (data.pillars[j].branch.charAt(0) == c) {
                    col2 += (pillarNames[j] + "支");
                    ++hitCount;
                }
            }
        }
        // At least three hits are needed; for example, a year stem 甲, a day branch 午 and another
        // pillar's branch 申.
        if (hitCount > 2) {
            chartAnnotations.addPillarNote(inx, this, "四柱", col2, null, "有眼疾，多为军刺面人");
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        // Index 4 lies outside the 0–3 range that the loops scan.
        applyRule(chartAnnotations, data, 4);
    }

}
