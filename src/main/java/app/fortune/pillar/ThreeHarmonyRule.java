/*
 * For the year and day pillars, applies two kinds of lookup entry. An entry naming the pillar's
 * naYinElement notes every pillar holding one of its listed branches. The other entries are
 * checked for an "X见Y" pair in which X is the examined branch. In both cases the third column is
 * the text after "为".
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class ThreeHarmonyRule extends BaseRule {

    /**
     * The first two entries name elements and list branches from index 4 on. The last two hold
     * only branch pairs, so the element test never sends them to the first path.
     */
    public static final String[] lookupTable = {
            "火命人逢戌亥为天罗", "水土命逢辰巳为地网", "辰见巳,巳见辰为地网", "戌见亥,亥见戌为天罗"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 201;
        starName = "天罗地网";
        category = 1;
        deityName = "年日柱神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = pillarNames[inx] + "支";
        String naYin = data.pillars[inx].naYinElement;
        String applies = data.pillars[inx].branch + "见";
        for (String table : lookupTable) {
            int inx1 = table.indexOf(naYin);
            if (inx1 != -1) {
                for(int i = 0; i < 4; ++i) {
                    // From index 3 the search covers only the listed branches. Example:
                    // naYinElement 火 with any pillar's branch 亥 yields "天罗" under col1 plus "纳音".
                    if (table.indexOf(data.pillars[i].branch, 3) != -1) {
                        String col2 = pillarNames[i] + "支";
                        String col3 = table.substring(table.indexOf("为") + 1);
                        chartAnnotations.addPillarNote(inx, this, col1 + "纳音", col2, col3, null);
                    }
                }
            } else {
                for(int i = 0; i < 4; ++i) {
                    // Example: examining pillar 2 with branch 辰, a pillar with 巳 forms "辰见巳",
                    // which is found in the third entry and gives "地网".
                    if (table.contains(applies + data.pillars[i].branch)) {
                        String col2 = pillarNames[i] + "支";
                        String col3 = table.substring(table.indexOf("为") + 1);
                        chartAnnotations.addPillarNote(inx, this, col1, col2, col3, null);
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
