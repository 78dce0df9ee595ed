/*
 * Tests the branches of pillars 2 and 3 against two sets of entries. The first two entries are
 * selected by season text and the last three by the year pillar's naYinElement. Each hit adds a
 * note filed under index 4, so one pillar can be noted in both passes under different first
 * columns.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class YearPillarRule extends BaseRule {

    /**
     * Entries 0–1 start with seasons and entries 2–4 start with elements. Only the branch
     * characters in them can equal a pillar branch.
     */
    public static final String[] lookupTable = {
            "春秋寅子贵", "冬夏卯未辰", "金木午卯合", "水火酉戌多", "土命逢辰巳"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 401;
        starName = "童子命";
        category = 1;
        deityName = "四柱神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData d, int inx) {
        String col1 = "季节";
        for (int i = 0; i < 2; ++i) {
            String table = lookupTable[i];
            // The season text only has to be a substring; for example, 春 selects entry 0 and 夏
            // selects entry 1.
            if (table.contains(d.fortuneText)) {
                for (int j = 2; j < 4; ++j) {
                    // The column holds the bare pillar name, without "支".
                    String col2 = pillarNames[j];
                    if (table.contains(d.pillars[j].branch)) {
                        chartAnnotations.addPillarNote(inx, this, col1, col2, null, null);
                    }
                }
            }
        }

        col1 = "年命纳音";
        for (int i = 2; i < lookupTable.length; ++i) {
            String table = lookupTable[i];
            // Example: a year naYinElement 土 selects "土命逢辰巳", so a branch 辰 or 巳 in pillar 2 or 3
            // adds a note.
            if (table.contains(d.pillars[0].naYinElement)) {
                for (int j = 2; j < 4; ++j) {
                    String col2 = pillarNames[j];
                    if (table.contains(d.pillars[j].branch)) {
                        chartAnnotations.addPillarNote(inx, this, col1, col2, null, null);
                    }
                }
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 4);
    }

}
