/*
 * For the year and day stems, builds a "stem日branch" key with each pillar's branch. It adds a note
 * on the examined pillar for every key found in a fixed list.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class WisdomRule extends BaseRule {

    @Override
    public void initFields() {
        super.initFields();
        starCode = 107;
        starName = "文昌贵人";
        category = 0;
        deityName = "年日干神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String stem = data.pillars[inx].stem;
        for (int i = 0; i < 4; ++i) {
            // Example: a day stem 丙 and a year branch 申 give "丙日申", which is in the list. The
            // examined pillar's own branch is also tried.
            String key = stem + "日" + data.pillars[i].branch;
            if ("甲日巳、乙日午、丙日申、丁日酉、戊日申、己日酉、庚日亥、辛日子、壬日寅、癸日卯".indexOf(key) != -1) {
                String col2 = pillarNames[i] + "支";
                chartAnnotations.addPillarNote(inx, this, stem, col2, null, localize("聪明、学习好"));
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 0);
        applyRule(chartAnnotations, data, 2);
    }

}
