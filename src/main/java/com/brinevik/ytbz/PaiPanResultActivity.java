/*
 * Shows a computed chart result across stacked tabs chosen by a segment control. Tabs 1 to 3 are
 * WebViews loaded from HTML passed in the intent, and tab 0 holds a remark editor. Taps inside the
 * tab 1 page arrive as JSON commands through handleCommand. For a ten-year period, the Java side
 * builds that period's year table and analysis; for a single year, it builds that year's pillar
 * details. Each result is pushed back into the page by calling a JavaScript function with quoted
 * string arguments. Both loaders read the static paiPanInfo and baZiData, which must be set before
 * those commands arrive.
 */
package com.brinevik.ytbz;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sevenheaven.segmentcontrol.SegmentControl;

import app.util.BaZiTables;
import app.util.DeviceInfo;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.StringUtils;
import app.util.WebHelper;

import com.brinevik.ytbz.almanac.BaziPage;
import com.brinevik.ytbz.almanac.XiPanHtml;
import com.brinevik.ytbz.bazi.BranchRelations;
import com.brinevik.ytbz.bazi.PillarAnalyzer;
import com.brinevik.ytbz.bazi.StemCombinations;
import calendar.CalendarTables;
import fortune.chart.BaziChart;
import ganzhi.Ganzhi;
import ganzhi.GanZhiTable;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import com.brinevik.ytbz.mingli.MingLiManager;
import framework.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaiPanResultActivity extends WebActivity {

    /**
     * Filled once in onCreate from the container's children and used by showTab and the two page
     * loaders.
     */
    FrameLayout tabContainer = null;
    View[] tabViews = null;
    EditText remarkEdit = null;

    /**
     * Static and shared: read by both page loaders and buildAnalysisHtml callers without null
     * checks, so they must be set before this screen handles a command.
     */
    public static ChartTime paiPanInfo;
    public static ChartData baZiData;

    /**
     * Joins two labelled paragraphs: stem notes from StemCombinations and branch notes from
     * BranchRelations. Each gets the same chart, time and two pillars, and the label text goes
     * through StringUtil.translate first.
     */
    private static String buildAnalysisHtml(
            ChartTime info,
            ChartData result,
            int[] jnYear,
            int[] yearZhu) {
        String html = "<p><label>[" + StringUtil.translate("天干留意") + "]：</label>";
        html += StemCombinations.analyze(info, result, jnYear, yearZhu);

        html += "<p><label>[" + StringUtil.translate("地支留意") + "]：</label>";
        html += BranchRelations.analyze(info, result, jnYear, yearZhu);

        return html;
    }

    /**
     * Looks up each view through tabViews, not getChildAt. bringChildToFront reorders the
     * container's children, but the array keeps the original order, so index i always matches
     * segment i.
     */
    private void showTab(int index) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabViews[i];
            if (i != index) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                tabContainer.bringChildToFront(view);
            }
        }
    }

    /**
     * Builds up to 11 year columns for the period starting at the "year" field. Each column shows
     * the year, its stem-branch pair and a two-character status, and the result goes to
     * setLiuNianHtml in the tab 1 page.
     */
    private void loadDaYunPage(JSONObject obj) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int yunIndex = JsonUtil.optInt(obj, "index", null);
        String jnYearGz = JsonUtil.optString(obj, "gz", null);
        int yunYearStartYear = JsonUtil.optInt(obj, "year", null);
        // 1984 maps to cycle position 0, which gives stem 0 and branch 0. Java's % can be
        // negative, so it is shifted into 0..59. For example, 1990 gives 6, so stem 6 and branch
        // 6; 1980 gives -4, then 56, so stem 6 and branch 8.
        int yearCycleIndex = (yunYearStartYear - 1984) % 60;
        if (yearCycleIndex < 0) yearCycleIndex += 60;
        int stemIndex = yearCycleIndex % 10;
        int branchIndex = yearCycleIndex % 12;
        int[] jnYear = new int[] { GanZhiTable.stemIndexOf(jnYearGz.substring(0, 1)), GanZhiTable.branchIndexOf(jnYearGz.substring(1)) }; // 0:stem index, 1:branch index
        // A normal period spans 11 years. The first period, when xiaoYunCount is positive, spans
        // xiaoYunCount + 1 years instead, and the loop below pads the rest of the 11 columns with
        // empty cells.
        int yearsCount = 11;
        if (yunIndex == 0 && baZiData.xiaoYunCount > 0) {
            yearsCount = baZiData.xiaoYunCount + 1;
        }
        List<int[]> liuNianList = new ArrayList<int[]>(yearsCount); // each element has 2 values: stem and branch
        int thisYearIndex = 1;
        String yearsHtml = "<td class=\"first-td\">流年</td>";
        String ganZhiHtml = "<td class=\"first-td\"></td>";
        // Maps the first calendar year to a position in xiaoYunNames, which then advances one step
        // per year alongside year.
        int bZiYearIndex = yunYearStartYear - baZiData.yearOffset;
        for (int i = 0, year = yunYearStartYear; i < yearsCount; i++, year++, bZiYearIndex++) {
            // thisYearIndex is 1-based and stays 1 when the current year lies outside the period.
            if (year == thisYear) thisYearIndex = i + 1;
            yearsHtml += "<td year=\"" + year + "\">" + year + "</td>";
            liuNianList.add(new int[] {stemIndex, branchIndex});
            String stem = GanZhiTable.stems[stemIndex];
            String branch = GanZhiTable.branches[branchIndex];
            String gz_status = baZiData.xiaoYunNames.get(bZiYearIndex).substring(0, 2);
            ganZhiHtml += "<td gz=\"" + stem + branch
                    + "\"><label>" + stem + "<br/>" + branch + "</label><span>" + gz_status + "</span></td>";
            // Stems wrap at 10 and branches at 12, so the pair cycles through all 60 combinations.
            if (++stemIndex == 10) stemIndex = 0;
            if (++branchIndex == 12) branchIndex = 0;
        }
        String tdEmpty = "<td>&emsp;&emsp;</td>";
        for (int i = yearsCount; i < 11; i++) {
            yearsHtml += tdEmpty;
            ganZhiHtml += tdEmpty;
        }
        String html = PillarAnalyzer.buildAnalysisReport(paiPanInfo, baZiData, yunYearStartYear, jnYear, liuNianList);
        // The arguments sit inside single quotes, so the generated HTML must not contain an
        // unescaped single quote or line break.
        String js = "setLiuNianHtml('" + yearsHtml + "','" + ganZhiHtml + "'," + thisYearIndex + ",'" + html + "')";
        WebView webView = (WebView) tabViews[1];
        webView.loadUrl("javascript:" + js);
    }

    /**
     * Builds the details for one selected year: its age, stem, branch, twelve-stage and nayin, the
     * same values for the pillar of the period containing it, a twelve-entry stem list, the
     * analysis HTML, the period description and the chart HTML. Everything goes to refreshTopTds
     * in the tab 1 page.
     */
    private void loadLiuNianPage(JSONObject obj) {
        // 流年AGE
        int baseYear = baZiData.dayIndex;
        int yunIndex = JsonUtil.optInt(obj, "yunIndex", null);
        int liuNianStep = JsonUtil.optInt(obj, "index", null);
        int liuNianYear = JsonUtil.optInt(obj, "year", null);
        // Counts baseYear as age 1. For example, baseYear 1990 and year 2020 give 31. The age line
        // is shown in the first cell only for the first period when xiaoYunCount is positive.
        String liuNianAge = String.valueOf(liuNianYear - baseYear + 1);
        String liuNianAgeYear = liuNianAge + "岁<br/>" + liuNianYear;
        String liuNianAgeHtml = "";
        if (yunIndex == 0 && baZiData.xiaoYunCount > 0)
            liuNianAgeHtml = liuNianAgeYear;

        String ganZhi = JsonUtil.optString(obj, "gz", null);
        int stemIndex = GanZhiTable.stemIndexOf(ganZhi.substring(0,1));
        String stemWxName = XiPanHtml.renderStem(false, baZiData.dayStem, stemIndex);
        int branchIndex = GanZhiTable.branchIndexOf(ganZhi.substring(1));
        String branchColoredName = XiPanHtml.renderBranch(false, baZiData.dayStem, branchIndex, BaZiTables.hiddenStems[branchIndex]);
        String branch12LifeWay = BaZiTables.getTwelveStage(baZiData.dayStem, branchIndex);
        String liuNianNaYin = Ganzhi.findEntryByKeyword(ganZhi);
        int[] jnYear = {stemIndex, branchIndex};
        int[] yunGanZhi;
        boolean forYear = false;
        // Picks the period pillar. In the first period with xiaoYunCount positive, it is
        // xiaoYunPillars[liuNianStep] and forYear stays false. In the first period without it, it
        // is daYunPillars[0]. Otherwise yunIndex is shifted down by one when a xiaoYun period
        // comes first, so yunIndex 3 reads daYunPillars[2].
        if (yunIndex == 0) {
            if (baZiData.xiaoYunCount > 0) {
                yunGanZhi = baZiData.xiaoYunPillars.get(liuNianStep);
            } else {
                yunGanZhi = baZiData.daYunPillars.get(0);
                forYear = true;
            }
        } else {
            int dYunIndex = yunIndex;
            if (baZiData.xiaoYunCount > 0) dYunIndex--;
            yunGanZhi = baZiData.daYunPillars.get(dYunIndex);
            forYear = true;
        }
        String gzTourganHtml = XiPanHtml.renderStem(false, baZiData.dayStem, yunGanZhi[0]);
        String gzDizhiHtml = XiPanHtml.renderBranch(false, baZiData.dayStem, yunGanZhi[1], BaZiTables.hiddenStems[yunGanZhi[1]]);
        String gzDizhiLifeCycle = BaZiTables.getTwelveStage(baZiData.dayStem, yunGanZhi[1]);
        // ganZhi is reused here to hold the period pillar's text for the nayin lookup.
        ganZhi = GanZhiTable.stems[yunGanZhi[0]] + GanZhiTable.branches[yunGanZhi[1]];
        String yunNaYin = Ganzhi.findEntryByKeyword(ganZhi);
        // The loop increments before use, so the first entry is stems[oddYearValues[stemIndex] %
        // 10], followed by the next eleven stems wrapping at 10. For example, a table value of 4
        // yields stems 4 to 9, 0 to 5.
        int index = CalendarTables.oddYearValues[stemIndex] - 1;
        JSONArray jnTenStars = new JSONArray();
        for (int i = 0; i < 12; i++) {
            index = (index + 1) % 10;
            jnTenStars.put(BaziPage.colorStem(GanZhiTable.stems[index]));
        }
        // The period pillar is passed as the third argument and the selected year's pillar as the
        // fourth.
        String gzTopHtml = buildAnalysisHtml(paiPanInfo, baZiData, yunGanZhi, jnYear);
        String sanYuanJiuYun = CalendarTables.describePeriod(liuNianYear);
        String dYunHtml = BaziChart.buildChartHtml(paiPanInfo, baZiData, yunGanZhi, jnYear);
        // forYear and liuNianYear are passed unquoted, as a JavaScript boolean and number.
        // jnTenStars is inserted as a JSON array literal.
        String js = "refreshTopTds('" + liuNianAgeHtml + "','" + gzTourganHtml
                + "','" + gzDizhiHtml + "','" + gzDizhiLifeCycle
                + "','" + yunNaYin + "','" + liuNianAgeYear
                + "','" + stemWxName + "','" + branchColoredName + "','" + branch12LifeWay + "','" + liuNianNaYin + "'," + jnTenStars + ",'" + gzTopHtml + "','" + sanYuanJiuYun + "'," + forYear + "," + liuNianYear + ",'" + dYunHtml + "')";
        WebView webView = (WebView) tabViews[1];
        webView.loadUrl("javascript:" + js);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_ppresult);

        Bundle bundle = getIntent().getExtras();
        String mingZhao = bundle.getString("mingZhao");
        String baZi = bundle.getString("baZi");

        TextView mingzhaoView = (TextView) findViewById(R.id.qianZhaoView);
        TextView baZiView = (TextView) findViewById(R.id.baZiView);

        if (DeviceInfo.getShowOrder(this) == 0) {
            mingzhaoView.setText(mingZhao);
            baZiView.setText(baZi);
        } else {
            mingzhaoView.setText(baZi);
            baZiView.setText(mingZhao);
        }
    }

    @Override
    protected void handleCommand(JSONObject obj, String cmd, String value) {
        try {
            switch (cmd) {
                case "daYunOnClick": loadDaYunPage(obj); return;
                case "liuNianOnClick": loadLiuNianPage(obj); return;
            }
            super.handleCommand(obj, cmd, value);
        } catch (Exception e) { CustomDialog.showError(this, e); }
    }

    @Override
    public void onClick(View v) throws IOException, JSONException {
        // Binds this activity to WebHelper before any click is handled, including clicks passed on
        // to the parent.
        WebHelper.bindActivity(this);

        switch (v.getId()) {
            case R.id.ppResultTabSegment: {
                SegmentControl tabSegment = (SegmentControl) findViewById(R.id.ppResultTabSegment);
                showTab(tabSegment.getSelectedIndex());
                break;
            }
            case R.id.restore_remark_button: {
                // Discards unsaved edits by reloading the stored remark.
                remarkEdit.setText(MingLiManager.current.remark);
                break;
            }
            case R.id.save_remark_button: {
                // The remark is always updated in memory, but it is persisted only when the
                // current record already has an id.
                MingLiManager.current.remark = remarkEdit.getText().toString();
                if (StringUtils.isNotEmpty(MingLiManager.current.recordId)) {
                    MingLiManager.saveCurrent();
                }
                break;
            }
            default: super.onClick(v);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabContainer = (FrameLayout) findViewById(R.id.tab_container);
        // Tab views are captured in layout order before any bringChildToFront call changes child
        // positions.
        tabViews = new View[tabContainer.getChildCount()];
        for (int i = 0; i < tabContainer.getChildCount(); i++) tabViews[i] = tabContainer.getChildAt(i);
        // Only indexes 1 to 3 are set up as WebViews. Index 0 is left alone.
        for (int i = 1; i < 4; i++) {
            configureWebView((WebView) tabViews[i], null, loadingDialog);
        }

        Bundle bundle = getIntent().getExtras();

        String xiPanHtml = bundle.getString("XI_PAN_HTML");
        WebView xiPanWebView = (WebView) tabViews[1];
        xiPanWebView.loadDataWithBaseURL(null, xiPanHtml, "text/html", "utf-8", null);

        String xiaoYunHtml = bundle.getString("XIAO_YUN_HTML");
        WebView xiaoYunWebView = (WebView) tabViews[2];
        xiaoYunWebView.loadDataWithBaseURL(null, xiaoYunHtml, "text/html", "utf-8", null);

        String tieKouHtml = bundle.getString("TIE_KOU_HTML");
        String mingliReport = bundle.getString("SERVER_ANALYSE_HTML");
        // The server report is appended to the tie kou page only when it is non-empty.
        if (StringUtils.isNotEmpty(mingliReport))
            tieKouHtml += mingliReport;
        WebView tieKouWebView = (WebView) tabViews[3];
        tieKouWebView.loadDataWithBaseURL(null, tieKouHtml, "text/html", "utf-8", null);

        remarkEdit = (EditText) findViewById(R.id.remarkView);
        remarkEdit.setText(MingLiManager.current.remark);

        // Starts on tab 0.
        showTab(0);
    }

}
