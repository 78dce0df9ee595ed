/*
 * Builds the description HTML for one sixty-cycle index: the stem/branch repetition paragraphs,
 * then the advice HTML, or one translated placeholder paragraph when both are empty.
 */
package description;

import android.content.Context;

import app.AppUtils;
import app.util.StringUtil;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import fortune.advice.AdvicePanel;

public class DescriptionBuilder {
    public static String buildDescription(Context context, int zeroIndexedJiazi, ChartTime chartTime, ChartData chartData) {
        // Uses AppUtils.activity as its context; the context argument goes only to the advice
        // call.
        String html = GanZhiDescriptions.buildGanZhiHtml(AppUtils.activity, zeroIndexedJiazi, chartTime, chartData);
        String adviceHtml = AdvicePanel.buildAdviceHtml(context, zeroIndexedJiazi, chartTime, chartData);
        html += adviceHtml;
        if (html.length() == 0) {
            html = "<p>" + StringUtil.translate("无信息。") + "</p>";
        }
        return html;
    }
}
