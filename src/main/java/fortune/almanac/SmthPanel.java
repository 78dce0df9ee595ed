/*
 * Renders the 三命通会 section. It picks one text entry from a zipped raw resource by the chart's day
 * stem and hour branch, then emits each line of it as an HTML paragraph. Lines shaped like a
 * day-and-hour heading are kept only when they match the chart's own day pillar and hour branch.
 * Other heading lines are printed to standard output and left out.
 */
package fortune.almanac;

import android.content.Context;
import android.content.res.Resources;

import com.brinevik.ytbz.R;
import com.brinevik.ytbz.almanac.BaziPage;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SmthPanel {
    public static String buildSmthHtml(Context context,
                                       int luckyDay,
                                       ChartTime chartTime,
                                       ChartData chart) {
        // For example, day pillar 甲子 with hour pillar 丙寅 builds the keys "六甲日" and "寅时断".
        String dayName = "六";
        dayName += chart.dayGanZhi.charAt(0);
        dayName += "日";
        String hourName = "";
        hourName += chart.hourGanZhi.charAt(1);
        hourName += "时断";
        String content = readZipEntry(
                context,
                R.raw.smth,
                dayName,
                hourName);
        String panelId = "smth_container";
        String html = BaziPage.groupTitleHtml(
                "三命通会",
                panelId);
        html += "<div class=\"table_section text-content\" " +
                "id=\"" + panelId + "\">";
        for (String item : content.split("\n")) {
            int pos = item.indexOf("时");
            // A line counts as a heading when its first 时 sits at index 5. The five characters
            // before it, such as 甲子日丙寅, are tested for 日 at index 2. A matching head must then
            // start with the day pillar and hold the hour branch at index 4.
            if (pos == 5) {
                String head = item.substring(0, pos);
                if (head.charAt(2) != '日') {
                    html += "<p>";
                    html += item;
                    html += "</p>";
                    continue;
                }
                if (head.startsWith(chart.dayGanZhi)) {
                    if (head.charAt(4) == chart.hourGanZhi.charAt(1)) {
                        html += "<p>";
                        html += item;
                        html += "</p>";
                        continue;
                    }
                }
                System.out.println(item);
                continue;
            }
            html += "<p>";
            html += item;
            html += "</p>";
        }
        html += "</div>";
        return html;
    }

    private static String readZipEntry(Context context, int resId, String dayName, String hourName) {
        try {
            Resources r = context.getResources();
            InputStream is = r.openRawResource(resId);
            ZipInputStream zipEntries = new ZipInputStream(is);
            ZipEntry entry;
            byte[] buf = new byte[4096];
            while ((entry = zipEntries.getNextEntry()) != null) {
                // Entry names carry the day part in chars 0-2 and the hour part in chars 4-6
                String entryName = entry.getName();
                String name1 = entryName.substring(0, 3);
                String name2 = entryName.substring(4, 7);
                if (!dayName.equals(name1)) continue;
                if (!hourName.equals(name2)) continue;
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads at most 512 bytes per call into the 4096-byte buffer until the entry ends,
                // then decodes the whole entry as UTF-8.
                while ((len = zipEntries.read(buf, 0, 512)) != -1) {
                    baos.write(buf, 0, len);
                }
                return new String(baos.toByteArray(), "UTF-8");
            }
            zipEntries.close();
            is.close();
        } catch (IOException e) {
            return e.toString();
        }
        return "";
    }
}
