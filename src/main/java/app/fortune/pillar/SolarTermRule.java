/*
 * Compares the chart's season text and day ganZhi with four season entries. It adds at most one
 * note on the month pillar, telling which of the entry's two days matched.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public class SolarTermRule extends BaseRule {

    public static final String[] lookupTable = {
            "春季乙卯、辛卯日", "夏季丙午、戊午日", "秋鸡辛酉、癸酉日", "冬季壬子、丙子日"
    };

    @Override
    public void initFields() {
        super.initFields();
        starCode = 601;
        starName = "天地转杀";
        category = 1;
        deityName = "季节煞";
    }

    private void applyRule(ChartAnnotations chartAnnotations, ChartData data, int inx) {
        String col1 = pillarNames[inx];
        String season = data.fortuneText;
        for (String table : lookupTable) {
            // The entry must begin with data.fortuneText, so that text has to equal the entry's
            // leading characters.
            if (table.startsWith(season)) {
                int inx1 = table.indexOf(data.dayGanZhi);
                if (inx1 != -1) {
                    // In "春季乙卯、辛卯日" the first ganZhi starts at index 2 and the second at index 5.
                    // Index 2 therefore gives "天转杀" and index 5 gives "地转杀". The method returns
                    // after this first note.
                    chartAnnotations.addPillarNote(inx, this, col1, "日柱", inx1 < 5 ? "天转杀" : "地转杀", null);
                    return;
                }
            }
        }
    }

    @Override
    public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations, ChartData data) {
        applyRule(chartAnnotations, data, 1);
    }
}
