/*
 * Locates the blade branch for the day stem and notes, on the day pillar, each pillar that holds
 * that branch. For each such pillar it then notes, on that pillar, every other pillar whose
 * branchIndex differs from it by six.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SheepBladeRule extends BaseRule {

    /**
     * Each entry is one or two stems, then "羊刃在", then one branch; 丙 and 戊 share an entry, as do 丁
     * and 己.
     */
    public final static String[] lookupTable = {
            "甲羊刃在卯", "乙羊刃在辰", "丙戊羊刃在午", "丁己羊刃在未", "庚羊刃在酉", "辛羊刃在戌", "壬羊刃在子", "癸羊刃在丑"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 202;
        starName = "羊刃";
        category = 1;
        deityName = "日干神煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = pillarNames[inx] + "干";
        String stem = data.pillars[inx].stem;
        for (String table : lookupTable) {
            int inx1 = table.indexOf(stem);
            // Index ≤ 2 keeps the stem match within the leading stem characters, before "羊".
            if (inx1 != -1 && inx1 <= 2) {
                for (int i = 0; i < 4; ++i) {
                    // Starting at index 2 skips the stems, so only the final branch character can
                    // match.
                    if (table.indexOf(data.pillars[i].branch, 2) != -1) {
                        String col2 = pillarNames[i] + "支";
                        chartAnnotations.addPillarNote(inx, this, col1, col2, null, localize("刚强、破失"));
                        // a branch six places away clashes with the blade branch
                        int bladeIndex = data.pillars[i].branchIndex;
                        for (int k = 0; k < 4; ++k) {
                            if (k != i) {
                                // Either sign counts; for example, a blade branchIndex of 3 and
                                // another pillar's 9 give −6.
                                int indexDiff = bladeIndex - data.pillars[k].branchIndex;
                                if (indexDiff == 6 || indexDiff == -6) {
                                    String cl2 = pillarNames[k] + "支";
                                    // This note is filed on the blade pillar i, not the day
                                    // pillar, and carries "飞刃" as its third column.
                                    chartAnnotations.addPillarNote(i, this, col2, cl2, localize("飞刃"), null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 2);
    }

}
