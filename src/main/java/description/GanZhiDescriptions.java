/*
 * Turns repeated stems and branches of a chart into HTML paragraphs, using JSON read from the
 * gzfy<index>.txt entry of the bzfx raw zip resource. Stems come first, then branches, each in its
 * map's key iteration order. Any exception from reading, parsing or indexing is printed, and the
 * paragraphs built so far are returned, possibly an empty string.
 */
package description;

import android.content.Context;

import com.brinevik.ytbz.R;
import com.brinevik.ytbz.WebActivity;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import app.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GanZhiDescriptions {
    public static String buildGanZhiHtml(Context context, int zeroIndexedJiazi, ChartTime chartTime, ChartData chartData) {
        Map<Integer, Integer> palaceMap = chartData.stemCounts;
        Map<Integer, Integer> elementMap = chartData.branchCounts;

        StringBuilder html = new StringBuilder();
        try {
            String text = WebActivity.readRawZipEntry(context, R.raw.bzfx, "gzfy" + zeroIndexedJiazi + ".txt");

            JSONObject obj = new JSONObject(text);
            JSONArray ganAry = obj.getJSONArray("ganItems");
            JSONArray ganAry3 = obj.getJSONArray("ganItems3");

            // Each key indexes both ganItems and ganItems3, and only counts of two or more produce
            // text.
            for (int palace : palaceMap.keySet()) {
                int n = palaceMap.get(palace);
                if (n >= 2) {
                    JSONArray ary = ganAry.getJSONArray(palace);

                    --n;
                    // The decremented count picks the item, clamped to the last one: count 4 with
                    // a two-item array gives n 3, so index 1 is used, and because n is at least 2
                    // the ganItems3 line is added too.
                    String item = (n < ary.length() ? ary.getString(n) : ary.getString(ary.length() - 1));
                    html.append("<p>").append(item).append("</p>");

                    if (n >= 2) {
                        html.append("<p>").append(StringUtil.translate("天干多重现：")).append(ganAry3.getString(palace)).append("</p>");
                    }
                }
            }

            JSONArray zhiAry = obj.getJSONArray("zhiItems");
            JSONArray zhiAry3 = obj.getJSONArray("zhiItems3");

            for (int palace : elementMap.keySet()) {
                int n = elementMap.get(palace);
                if (n >= 2) {
                    JSONArray ary = zhiAry.getJSONArray(palace);

                    --n;
                    // Same selection as for stems: count 2 gives index 1, and only counts of 3 or
                    // more add the zhiItems3 line.
                    String item = (n < ary.length() ? ary.getString(n) : ary.getString(ary.length() - 1));
                    html.append("<p>").append(item).append("</p>");

                    if (n >= 2) {
                        html.append("<p>").append(StringUtil.translate("地支多重现：")).append(zhiAry3.getString(palace)).append("</p>");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html.toString();
    }
}
