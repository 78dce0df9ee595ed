/*
 * For the year and day stems, finds every pillar whose branch belongs to the stem's group and adds
 * a note on the examined pillar. The group table depends on a device setting that is read through
 * DeviceInfo on each applyRule call.
 */
package app.fortune.pillar;

import app.AppUtils;
import app.util.DeviceInfo;
import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class NobleStarRule extends BaseRule {

    /**
     * Each group lists stems, then branches. The tables differ only in where 庚 goes: fullTable
     * pairs it with 辛 toward 寅午, and shortTable pairs it with 甲戊 toward 丑未.
     */
    public final String fullTable[] = {"甲戊丑未", "乙己子申", "丙丁亥酉", "壬癸卯巳", "庚辛寅午" };
    public final String shortTable[] = {"甲戊庚丑未", "乙己子申", "丙丁亥酉", "壬癸卯巳", "辛寅午" };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 101;
        starName = "天乙贵人";
        category = 0;
        deityName = "年日干神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = data.pillars[inx].stem;
        // Find mode 0 selects fullTable, and any other value selects shortTable.
        String[] table = DeviceInfo.getFindMode(AppUtils.activity) == 0 ? fullTable : shortTable;
        // Each stem appears in exactly one group of either table, so at most one group matches.
        for (String group : table) {
            int inx1 = group.indexOf(col1);
            if (inx1 != -1) {
                // Stem and branch characters never coincide, so only the group's branch part can
                // match. All four pillars are checked, including the examined one.
                for(int i = 0; i < 4; ++i) {
                    if (group.indexOf(data.pillars[i].branch) != -1) {
                        chartAnnotations.addPillarNote(inx, this, col1, pillarNames[i] + "支", null, localize("有贵人相助"));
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
