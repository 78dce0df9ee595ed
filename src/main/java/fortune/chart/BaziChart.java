/*
 * Builds four HTML rows that pair each natal pillar with the 胎元, 命宫, 身宫 and current luck pillar.
 * Every pillar name is flanked by two star names from a twelve-star cycle anchored at
 * anchorPillar's branch. The left star belongs to the branch that the pillar's stem maps to
 * through branchOffsets. The right star belongs to the pillar's own branch.
 */
package fortune.chart;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import ganzhi.GanZhiTable;

import java.util.HashMap;
import java.util.Map;

public class BaziChart {
    public static final String[] starNames;
    public static final int[] branchOffsets;

    static {
        starNames = new String[]{"太岁", "青龙", "丧门", "六合", "官符", "小耗", "大耗", "朱雀", "白虎", "贵神", "吊客", "病符"};
        // Indexed by stem 0-9. Each value is a branch index 0-11 that lookupPair looks up in the
        // star map.
        branchOffsets = new int[]{2, 3, 5, 6, 10, 1, 8, 9, 11, 0};
    }

    public static String buildChartHtml(ChartTime chartTime,
                                        ChartData chart,
                                        int[] luckPillar,
                                        int[] anchorPillar) {
        // Each branch gets a star index, counting from the anchor's branch
        int dial = (anchorPillar[1] - 1);
        Map<Integer, Integer> starIndex = new HashMap<>(12);
        for (int i = 0; i < 12; i++) {
            dial++;
            dial %= 12;
            starIndex.put(dial, i);
        }
        int[] monthHour = lookupPair(starIndex, chart.yearStem, chart.yearBranch);
        int[] dayYear = lookupPair(starIndex, chart.monthStem, chart.monthBranch);
        int[] yearNum = lookupPair(starIndex, chart.dayStem, chart.dayBranch);
        int[] ageStart = lookupPair(starIndex, chart.hourStem, chart.hourBranch);
        int[] birthYear = lookupPairFrom(starIndex, chart.taiYuan);
        int[] birthMonth = lookupPairFrom(starIndex, chart.mingGong);
        int[] fate = lookupPairFrom(starIndex, chart.shenGong);
        int[] luck = lookupPairFrom(starIndex, luckPillar);
        String html = "";
        html += "<p>";
        html += starNames[monthHour[0]];
        html += chart.yearGanZhi;
        html += starNames[monthHour[1]];
        html += "　胎元：";
        html += starNames[birthYear[0]];
        html += chart.taiYuanName;
        html += starNames[birthYear[1]];
        html += "</p>";
        html += "<p>";
        html += starNames[dayYear[0]];
        html += chart.monthGanZhi;
        html += starNames[dayYear[1]];
        html += "　命宫：";
        html += starNames[birthMonth[0]];
        html += chart.mingGongName;
        html += starNames[birthMonth[1]];
        html += "</p>";
        html += "<p>";
        html += starNames[yearNum[0]];
        html += chart.dayGanZhi;
        html += starNames[yearNum[1]];
        html += "　身宫：";
        html += starNames[fate[0]];
        html += chart.shenGongName;
        html += starNames[fate[1]];
        html += "</p>";
        html += "<p>";
        html += starNames[ageStart[0]];
        html += chart.hourGanZhi;
        html += starNames[ageStart[1]];
        String tiandiGanZhi = GanZhiTable.stems[luckPillar[0]];
        tiandiGanZhi += GanZhiTable.branches[luckPillar[1]];
        html += "　大运：";
        html += starNames[luck[0]];
        html += tiandiGanZhi;
        html += starNames[luck[1]];
        html += "</p>";
        return html;
    }

    /**
     * Returns {star of branchOffsets[k], star of branch v}. k must be 0-9 and v must be 0-11; any
     * other branch has no key, and unboxing the null throws.
     */
    static private int[] lookupPair(Map<Integer, Integer> starIndex, int k, int v) {
        int[] pair = {
                starIndex.get(branchOffsets[k]),
                starIndex.get(v)
        };
        return pair;
    }

    /**
     * Expects a two-element {stem, branch} array such as taiYuan, mingGong, shenGong or
     * luckPillar.
     */
    static private int[] lookupPairFrom(Map<Integer, Integer> starIndex, int[] pair) {
        return lookupPair(starIndex, pair[0], pair[1]);
    }
}
