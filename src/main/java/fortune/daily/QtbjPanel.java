/*
 * Renders the 穷通宝鉴 section for the chart's day stem. It loads a text file from a zipped raw
 * resource, named by the day stem plus the string from wuxingCharAt, and splits it into
 * '#'-separated entries. Only entries whose numeric prefix equals dayCount + 1 are kept. A prefix
 * ending in '*.' becomes a summary paragraph, and a plain prefix becomes details filtered by a tag
 * derived from the month branch.
 */
package fortune.daily;

import android.content.Context;

import com.brinevik.ytbz.R;
import com.brinevik.ytbz.WebActivity;
import com.brinevik.ytbz.almanac.BaziPage;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import description.HtmlText;

import java.util.ArrayList;
import java.util.List;

public class QtbjPanel extends HtmlText {
    public static String buildQtbjHtml(
            Context context,
            int luckyDay,
            ChartTime chartTime,
            ChartData chart) {
        String wuxingChar = wuxingCharAt(chart.dayStem);
        String name = "\u4e09";
        name += chart.fortuneText;
        name += chart.dayGanZhi.charAt(0);
        name += wuxingChar;
        String html = BaziPage.groupTitleHtml(
                "穷通宝鉴 - " + name,
                "qtbj_gan_container");
        html += "<div class=\"table_section text-content\" " +
                "id=\"qtbj_gan_container\">";
        String zipEntryName = "";
        zipEntryName += chart.dayGanZhi.charAt(0);
        zipEntryName += wuxingChar;
        zipEntryName += ".txt";
        String dayText = WebActivity.readRawZipEntry(
                context,
                R.raw.qtbj,
                zipEntryName);
        List<String> list = splitEntries(dayText);
        html += buildDetails(name, list, chart);
        html += "</div>";
        return html;
    }

    private static String filterByTag(String src, int tagValue) {
        // Drops everything up to and including the first newline. With no newline, indexOf gives
        // -1, so the whole text is kept.
        src = src.substring(src.indexOf("\n") + 1);
        src = src.trim();
        int pos = 0;
        List<String> list = new ArrayList<String>();
        while (true) {
            int pos2 = src.indexOf("[$", pos);
            if (pos2 == -1) {
                list.add(src.substring(pos));
                break;
            }
            list.add(src.substring(pos, pos2));
            // Pieces after the first begin with '$' because pos skips only the '['. Closing
            // markers start with "[/", so they never split a section.
            pos = pos2 + 1;
        }
        String key = ",$";
        key += tagValue;
        key += ",";
        String result = "";
        for (String item : list) {
            item = item.trim();
            if (item.length() == 0) continue;
            int pos3 = item.indexOf("]");
            if (pos3 == -1) {
                result += toParagraphHtml(null, item, 0);
                continue;
            }
            String tags = item.substring(0, pos3);
            // Wrapping the tag list in commas makes the match exact: ",$1," is found in ",$1,$3,"
            // but not in ",$12,". A tagged piece that does not match is dropped, along with its
            // text after the closing marker. The closing marker must be present, or substring
            // throws.
            if (("," + tags + ",").contains(key)) {
                pos = pos3 + 1;
                String id = item.substring(pos).trim();
                String closeTag = "[/" + tags + "]";
                int pos2 = id.indexOf(closeTag);
                item = id.substring(0, pos2);
                result += toParagraphHtml(null, item, 0);
                String str2 = id.substring(pos2 + closeTag.length());
                result += toParagraphHtml(null, str2, 0);
            }
        }
        return result;
    }

    private static String buildDetails(
            String name,
            List<String> list,
            ChartData chart) {
        String result = "";
        int day = chart.dayCount + 1;
        String prefix2 = "" + day + ".";
        // With dayCount 2, the summary prefix is "3*." and the detail prefix is "3.". The starred
        // form is tested first.
        String prefix = day + "*.";
        boolean hasSummary = false;
        for (String item : list) {
            if (item.startsWith(prefix)) {
                hasSummary = true;
                item = item.substring(prefix.length());
                result += toParagraphHtml("【总论】", item, 1);
                continue;
            }
            if (item.startsWith(prefix2)) {
                // Maps the month branch to a tag from 1 to 12, counting from branch 2. Branch 2
                // gives 1, branch 0 gives 11 and branch 1 gives 12.
                int tag = chart.monthBranch - 2;
                if (tag < 0) {
                    tag += 12;
                }
                ++tag;
                item = item.substring(prefix2.length());
                // The 【详论】 heading appears only when a summary entry came earlier in the list.
                if (hasSummary) {
                    result += "<p>【详论】</p>";
                }
                result += filterByTag(item, tag);
            }
        }
        return result;
    }

    private static List<String> splitEntries(String dayText) {
        String[] entries = dayText.split("#");
        List<String> result = new ArrayList<String>();
        for (String item : entries) {
            item = item.trim();
            // Drops pieces that are empty or one character long after trimming.
            if (item.length() <= 1) continue;
            result.add(item);
        }
        return result;
    }
}
