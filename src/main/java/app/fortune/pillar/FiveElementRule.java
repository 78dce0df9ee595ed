/*
 * Checks the naYinElement of the year and day pillars against a fixed text of element-and-branch
 * pairs. Each other pillar whose branch completes a pair gets a note on the examined pillar. The
 * star name is marked pure when that pillar's whole ganZhi is the one the text names.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class FiveElementRule extends BaseRule {

    @Override
    public void initFields() {
        super.initFields();
        starCode = 110;
        starName = "学堂(文星)";
        category = 0;
        deityName = "年日干神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = data.pillars[inx].naYinElement;
        for (int i = 0; i < 4; ++i) {
            if (i == inx) {
                continue;
            }
            String key = col1 + "命见" + data.pillars[i].branch;
            // The key is found as a substring; for example, naYinElement 金 and a branch 巳 form
            // "金命见巳".
            if ("金命见巳,辛巳为正;木命见亥,己亥为正;水命见申,甲申为正;土命见申,戊申为正;火命见寅,丙寅为正.".indexOf(key) != -1) {
                String col3 = starName;
                if (i != inx) {
                    String pure = "," + data.pillars[i].ganZhi + "为正";
                    // Example: examining the year with a day ganZhi of 辛巳 finds "金命见巳,辛巳为正", so
                    // col3 becomes "学堂(文星)(纯正)".
                    if ("金命见巳,辛巳为正;木命见亥,己亥为正;水命见申,甲申为正;土命见申,戊申为正;火命见寅,丙寅为正.".contains(key + pure)) {
                        col3 += "(纯正)";
                    }
                }
                String col2 = pillarNames[i] + "支";
                chartAnnotations.addPillarNote(inx, this, col1, col2, col3, null);
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        // Year and day are examined separately, so one pillar can be noted under both.
        applyRule(chartAnnotations, data, 0);
        applyRule(chartAnnotations, data, 2);
    }

}
