/*
 * Decides whether a chart matches any of several stem-and-branch patterns and, if so, returns one
 * translated advice paragraph as HTML. buildAdviceHtml only wraps the result of hasWarning.
 * hasWarning reads the pillar names, the stem counts, the stem indexes and the first four
 * luck-pillar names, and returns true on the first rule that matches.
 */
package fortune.advice;

import android.content.Context;

import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import app.util.StringUtil;
import ganzhi.GanZhiTable;

public class AdvicePanel {
    public static String buildAdviceHtml(Context context,
                                         int luckyDay,
                                         ChartTime chartTime,
                                         ChartData chart) {
        String content = "";
        // Without a warning the result is the empty string, so the caller has nothing to render.
        if (hasWarning(chartTime, chart)) {
            content += "<p>";
            content += StringUtil.translate(
                    "命主为僧道中人，或好玄学、喜交僧道中人，或好追求玄幻的事物。" +
                            "否则，为自闭、孤寡之人。");
            content += "</p>";
        }
        return content;
    }

    public static boolean hasWarning(ChartTime chartTime, ChartData chart) {
        String s = "" + chart.yearGanZhi +
                chart.monthGanZhi +
                chart.dayGanZhi +
                chart.hourGanZhi;
        if (s.contains("癸丑") && s.contains("甲"))
        {
            return true;
        }
        // The second rule needs two things. The count under key 8 must be above one, or key 9 must
        // have any entry at all. And 子 or 丑 must appear somewhere in the pillars. If key 8 is
        // missing, the rule is skipped.
        Integer nkong = chart.stemCounts.get(8);
        if (nkong != null) {
            Integer nm1kong = chart.stemCounts.get(9);
            if (nkong.intValue() > 1 || nm1kong != null) {
                if (s.contains("子") || s.contains("丑")) {
                    return true;
                }
            }
        }
        s = "" +
                GanZhiTable.stems[chart.yearStem] +
                GanZhiTable.stems[chart.monthStem] +
                GanZhiTable.stems[chart.dayStem] +
                GanZhiTable.stems[chart.hourStem];
        // Counts which of 丙, 戊, 丁 and 甲 appear among the four stems, each at most once. Repeats do
        // not add, so stems 丙丙丁庚 give 2.
        int ytsame_counter = 0;
        if (s.contains("丙")) {
            ++ytsame_counter;
        }
        if (s.contains("戊")) {
            ++ytsame_counter;
        }
        if (s.contains("丁")) {
            ++ytsame_counter;
        }
        if (s.contains("甲")) {
            ++ytsame_counter;
        }
        int yt1same_counter = ytsame_counter;
        // All four present falls through to return true, and so does exactly three plus 庚. For
        // example, 丙丁甲庚 gives 3 with 庚 and skips this block. Any other count goes on to the year-
        // and day-stem check.
        if (ytsame_counter != 4) {
            if (yt1same_counter != 3 || !s.contains("庚")) {
                String yearStemName = GanZhiTable.stems[chart.yearStem];
                String dayStemName = GanZhiTable.stems[chart.dayStem];
                if ("丙戊丁甲".contains(yearStemName) ||
                        "丙戊丁甲".contains(dayStemName)) {
                    s = "" + chart.dayGanZhi + chart.hourGanZhi;
                    if (s.contains("戌") || s.contains("亥")) return true;
                    boolean found_56 = false;
                    // Scans only the first four luck-pillar names, so daYunNames must hold at
                    // least four entries.
                    for (int i = 0; i < 4; ++i) {
                        String star = chart.daYunNames.get(i);
                        if (!star.contains("戌") && !star.contains("亥")) continue;
                        found_56 = true;
                        break;
                    }
                    if (found_56) return true;
                }
                return (false);
            }
        }
        return true;
    }
}
