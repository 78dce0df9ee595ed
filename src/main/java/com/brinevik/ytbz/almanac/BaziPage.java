/*
 * Computes a chart of four stem-branch pillars (year, month, day, hour) from a ChartTime and
 * renders it as HTML pages and a JSONObject. createChart turns the birth time, shifted by
 * longitude when paiPanType is not 0, into a ChartData with the pillars, the bounding solar terms
 * and the derived pillars. computeDaYun then uses those term bounds to fill the daYun start and
 * pillars. buildPages reads that data to build four HTML documents, and its xiaoYunSection fills
 * the xiaoYun fields that toJson exports, so the calls must run in the order createChart,
 * computeDaYun, buildPages, toJson. Raw resources and user settings are read through
 * CalendarDataLoader.appContext and AppUtils.currentActivity, which must be set before any of
 * these calls.
 */
package com.brinevik.ytbz.almanac;

import android.text.TextUtils;

import com.brinevik.ytbz.GanZhiCalc;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartNote;
import com.brinevik.ytbz.chart.ChartTime;
import com.brinevik.ytbz.chart.GanZhiPillar;

import almanac.date.JulianDay;
import almanac.date.LunarTextData;
import almanac.date.DateFields;
import almanac.date.DateMatch;
import almanac.date.DateTable;
import almanac.date.TimeParts;
import astro.math.AngleMath;
import astro.math.SolarMath;
import calendar.CalendarTables;
import almanac.AlmanacHelper;
import description.DescriptionBuilder;
import fortune.almanac.SmthPanel;
import fortune.daily.QtbjPanel;
import ganzhi.GanZhiTable;
import ganzhi.Ganzhi;
import app.fortune.pillar.BaseRule;
import app.util.AppUtils;
import app.util.BaZiTables;
import app.util.DeviceInfo;
import app.util.JsonUtil;
import app.util.MathUtils;
import app.util.StringUtil;
import app.util.HtmlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaziPage {
    // CSS class names of the five elements, indexed like the element switches below
    private static final String[] WU_XING_NAMES = {"mu", "huo", "tu", "jin", "shui"};

    /**
     * Builds the whole ChartData and writes chartTime.lunarParts as a side effect. Steps depend on
     * earlier ones: locateSolarTerms needs yearOffset, monthBranch and birthJulianDay; the hidden
     * stems, stages and HTML need the final day stem; countElements needs all four pillars.
     * computeDaYun must still be called afterwards.
     */
    public static ChartData createChart(ChartTime chartTime) {
        int[] dateParts;
        // paiPanType 0 uses the entered clock time as is; any other value converts it with the
        // longitude first.
        if (chartTime.paiPanType == 0) {
            dateParts = chartTime.solarParts;
        } else {
            int[] solarParts = chartTime.solarParts;
            // SolarMath.toJulianDay gives days from the J2000.0 epoch, so adding 2451545.0 makes
            // it a true Julian day before JulianDay.toDate splits it into fields.
            TimeParts ts = JulianDay.toDate(SolarMath.toJulianDay(chartTime.longitude, solarParts[0], solarParts[1], solarParts[2], solarParts[3], solarParts[4], solarParts[5]) + 2451545.0d);
            // Adds half a second before rounding, so a time of 12.6 seconds becomes 13 and 12.4
            // stays 12.
            int second = SolarMath.roundDay(ts.second + 0.5d);
            dateParts = new int[]{ts.year, ts.month, ts.day, ts.hour, ts.minute, second};
        }
        int year = dateParts[0];
        // Loads the table for the birth month and finds the birth day in it; the matched record
        // supplies the lunar date, the term data and the pillars for the day before any
        // corrections.
        DateTable solarDate = LunarTextData.loadMonth(year, dateParts[1]);
        DateMatch lunarMatch = solarDate.locate(dateParts[2]);
        DateFields lunarDate = lunarMatch.record;
        int hour = dateParts[3];
        int minute = dateParts[4];
        int second = dateParts[5];
        // The eight entries are lunar year, lunar month, lunar day, hour, minute, second, a
        // leap-month flag (1 or 0) and the length of the lunar month in days.
        chartTime.lunarParts = new int[]{lunarDate.lunarYear, lunarDate.lunarMonth, lunarDate.lunarDay, dateParts[3], dateParts[4], dateParts[5], lunarDate.isLeapMonth ? 1 : 0, lunarDate.lunarMonthDays};
        ChartData data = new ChartData();
        data.birthParts = dateParts;
        data.solarDate = solarDate;
        data.lunarDate = lunarDate;
        // solarDate.day plus the match index is used as a day count from Julian day 2451544.5,
        // which is midnight at the start of 1 January 2000; the clock time is added as a fraction
        // of a day, so 18:00:00 adds 0.75.
        data.birthJulianDay = solarDate.day + lunarMatch.index + 2451544.5d + hour / 24.0d + minute / 1440.0d + second / 86400.0d;
        int termIndex = lunarDate.termIndex;
        String time = String.format("%02d:%02d:%02d", hour, minute, second);
        // The zero-padded "HH:MM:SS" text orders the same way as the times, so the string
        // comparison tells whether the birth came before the term time stored for that day. Only
        // odd term indices count here, and the month pillar is stepped back one only in that case.
        boolean beforeJie = termIndex % 2 == 1 && time.compareToIgnoreCase(lunarDate.termTime) < 0;
        // Term index 3 is the one case where the year pillar is also stepped back. Both indices
        // wrap, so stem 0 becomes 9 and branch 0 becomes 11.
        if (beforeJie && termIndex == 3) {
            int stem = lunarDate.yearStem - 1;
            if (stem < 0) {
                stem += 10;
            }
            int branch = lunarDate.yearBranch - 1;
            if (branch < 0) {
                branch += 12;
            }
            data.yearStem = stem;
            data.yearBranch = branch;
            data.yearGanZhi = GanZhiTable.stems[stem] + GanZhiTable.branches[branch];
        } else {
            data.yearGanZhi = lunarDate.yearGanZhi;
            data.yearStem = lunarDate.yearStem;
            data.yearBranch = lunarDate.yearBranch;
        }
        // dayIndex keeps the calendar year of the birth. The age columns in daYunSection and
        // xiaoYunSection subtract it from other years.
        data.dayIndex = year;
        data.yearOffset = year;
        // 9000 keeps the cycle index positive for years before 1984
        int n = data.yearOffset - 1984 + 9000;
        // If the calendar year does not match the year pillar, year minus one is tried next. If
        // that fails too, the value becomes year plus one without a further check. For example,
        // year 2000 gives n = 9016, so indices 6 and 4 are compared with yearGanZhi.
        if (!(GanZhiTable.stems[n % 10] + GanZhiTable.branches[n % 12]).equals(data.yearGanZhi)) {
            data.yearOffset--;
            int n2 = data.yearOffset - 1984 + 9000;
            if (!(GanZhiTable.stems[n2 % 10] + GanZhiTable.branches[n2 % 12]).equals(data.yearGanZhi)) {
                data.yearOffset += 2;
            }
        }
        // Applies the same step back to the month pillar whenever the birth falls before the term
        // time. The wrap rules match the year case above.
        if (beforeJie) {
            int stem = lunarDate.monthStem - 1;
            if (stem < 0) {
                stem += 10;
            }
            int branch = lunarDate.monthBranch - 1;
            if (branch < 0) {
                branch += 12;
            }
            data.monthStem = stem;
            data.monthBranch = branch;
            data.monthGanZhi = GanZhiTable.stems[stem] + GanZhiTable.branches[branch];
        } else {
            data.monthGanZhi = lunarDate.monthGanZhi;
            data.monthStem = lunarDate.monthStem;
            data.monthBranch = lunarDate.monthBranch;
        }
        // From 23:00 on, hour 23 is handled on its own. Every earlier hour maps straight to a
        // branch.
        boolean beforeLateZi = hour < 23;
        int dayGan = lunarDate.dayStem;
        data.dayGanZhi = lunarDate.dayGanZhi;
        data.dayStem = lunarDate.dayStem;
        data.dayBranch = lunarDate.dayBranch;
        data.isLateZiHour = false;
        // From 23:00 on, either move the day pillar forward or mark the late zi hour, per setting
        if (!beforeLateZi) {
            // Setting 0 moves the day pillar on by one in both cycles, so day stem 9 and branch 11
            // become 0 and 0. Any other value keeps the date's day pillar and only sets
            // isLateZiHour, which buildPages shows next to the date.
            if (DeviceInfo.getZiShiMethod(AppUtils.currentActivity) == 0) {
                data.dayStem = (lunarDate.dayStem + 1) % 10;
                data.dayBranch = (lunarDate.dayBranch + 1) % 12;
                data.dayGanZhi = GanZhiTable.stems[data.dayStem] + GanZhiTable.branches[data.dayBranch];
            } else {
                data.isLateZiHour = true;
            }
        }
        int hourBranch;
        int hourStem;
        if (beforeLateZi) {
            // Maps two-hour blocks to branches. Hour 0 gives branch 0, hours 1 and 2 give 1, and
            // hour 22 gives 11. The stem comes from the per-day-stem start value in evenYearValues
            // plus the branch, modulo 10.
            hourBranch = (hour + 1) / 2 % 12;
            hourStem = (CalendarTables.evenYearValues[lunarDate.dayStem] + hourBranch) % 10;
        } else {
            hourBranch = 0;
            // Hour 23 always takes branch 0 and the start stem of the following day, whichever
            // setting was chosen for the day pillar.
            int nextDayGan = (dayGan + 1) % 10;
            hourStem = CalendarTables.evenYearValues[nextDayGan];
        }
        data.hourStem = hourStem;
        data.hourBranch = hourBranch;
        data.hourGanZhi = GanZhiTable.stems[hourStem] + GanZhiTable.branches[hourBranch];
        String monthBranch = GanZhiTable.branches[data.monthBranch];
        // Groups the twelve month branches into four sets of three. Each set shares one season
        // text and one number from 0 to 3, which toJson exports as "season" and "seasonId". An
        // unmatched branch leaves both fields unset.
        switch (monthBranch) {
            case "\u4e11":
                data.dayCount = 3;
                data.fortuneText = "\u51ac";
                break;
            case "\u4ea5":
                data.dayCount = 3;
                data.fortuneText = "\u51ac";
                break;
            case "\u5348":
                data.dayCount = 1;
                data.fortuneText = "\u590f";
                break;
            case "\u536f":
                data.dayCount = 0;
                data.fortuneText = "\u6625";
                break;
            case "\u5b50":
                data.dayCount = 3;
                data.fortuneText = "\u51ac";
                break;
            case "\u5bc5":
                data.dayCount = 0;
                data.fortuneText = "\u6625";
                break;
            case "\u5df3":
                data.dayCount = 1;
                data.fortuneText = "\u590f";
                break;
            case "\u620c":
                data.dayCount = 2;
                data.fortuneText = "\u79cb";
                break;
            case "\u672a":
                data.dayCount = 1;
                data.fortuneText = "\u590f";
                break;
            case "\u7533":
                data.dayCount = 2;
                data.fortuneText = "\u79cb";
                break;
            case "\u8fb0":
                data.dayCount = 0;
                data.fortuneText = "\u6625";
                break;
            case "\u9149":
                data.dayCount = 2;
                data.fortuneText = "\u79cb";
                break;
            default:
                break;
        }
        // Each branch index selects its row of hidden stems. The HTML for each row labels every
        // stem with its ten-god relation to the final day stem.
        data.yearHiddenStems = BaZiTables.hiddenStems[data.yearBranch];
        data.monthHiddenStems = BaZiTables.hiddenStems[data.monthBranch];
        data.dayHiddenStems = BaZiTables.hiddenStems[data.dayBranch];
        data.hourHiddenStems = BaZiTables.hiddenStems[data.hourBranch];
        data.yearHiddenHtml = hiddenStemsHtml(data.dayStem, data.yearHiddenStems);
        data.monthHiddenHtml = hiddenStemsHtml(data.dayStem, data.monthHiddenStems);
        data.dayHiddenHtml = hiddenStemsHtml(data.dayStem, data.dayHiddenStems);
        data.hourHiddenHtml = hiddenStemsHtml(data.dayStem, data.hourHiddenStems);
        // The life stage of the day stem is taken in each pillar's branch, in the order year,
        // month, day, hour. buildPages reverses this order for the hour-first layout.
        data.lifeStages = new String[]{BaZiTables.getTwelveStage(data.dayStem, data.yearBranch), BaZiTables.getTwelveStage(data.dayStem, data.monthBranch), BaZiTables.getTwelveStage(data.dayStem, data.dayBranch), BaZiTables.getTwelveStage(data.dayStem, data.hourBranch)};
        // Must run after yearOffset and the month pillar are final, because it picks the term list
        // by yearOffset and the term slot by monthBranch.
        locateSolarTerms(data);
        data.taiXi = BaZiTables.taiXi(data.dayStem, data.dayBranch);
        data.taiXiName = GanZhiTable.stems[data.taiXi[0]] + GanZhiTable.branches[data.taiXi[1]];
        data.taiYuan = BaZiTables.taiYuan(data.monthStem, data.monthBranch);
        data.taiYuanName = GanZhiTable.stems[data.taiYuan[0]] + GanZhiTable.branches[data.taiYuan[1]];
        // taiXi, taiYuan, mingGong and shenGong are each an array whose index 0 is a stem and
        // index 1 is a branch. That is why their names are built from elements 0 and 1.
        data.mingGong = BaZiTables.computeMingGong(data, data.monthStem, data.monthBranch, data.hourBranch);
        data.mingGongName = GanZhiTable.stems[data.mingGong[0]] + GanZhiTable.branches[data.mingGong[1]];
        data.shenGong = BaZiTables.computeShenGong(data, data.monthStem, data.monthBranch, data.hourBranch);
        data.shenGongName = GanZhiTable.stems[data.shenGong[0]] + GanZhiTable.branches[data.shenGong[1]];
        // The pillars are stored in the order year, month, day, hour. buildPages and toJson read
        // the kong values of entries 0 (year) and 2 (day).
        data.pillars = new GanZhiPillar[]{new GanZhiPillar(data.yearStem, data.yearBranch, data.yearGanZhi),
                new GanZhiPillar(data.monthStem, data.monthBranch, data.monthGanZhi), new GanZhiPillar(data.dayStem, data.dayBranch, data.dayGanZhi),
                new GanZhiPillar(data.hourStem, data.hourBranch, data.hourGanZhi)};
        // Adds this chart's four stems and four branches to the count maps already held in the new
        // ChartData.
        countElements(data);
        return data;
    }

    private static String scriptTag(int rawId) throws IOException {
        return "<script>" + readRaw(rawId) + "</script>";
    }

    /**
     * Builds one paragraph per hidden stem. The click handler gets the ten-god index, and the
     * label is the name from form 0. An empty stem array returns an empty string.
     */
    private static String hiddenStemsHtml(int dayGan, int[] stems) {
        String html = "";
        for (int stem : stems) {
            int tenGod = BaZiTables.tenGodIndex(dayGan, stem);
            String tenGodName = BaZiTables.getTenGod(tenGod, 0);
            html = html + "<p onclick=\"viewShiShen('" + tenGod + "')\">"
                    + GanZhiTable.stems[stem] + "<span class=\"chang_shi_shen\">" + tenGodName + "</span></p>";
        }
        return html;
    }

    /**
     * Builds a five-cell row that pairs the i-th element of wangXiangOrder with the i-th state
     * character. The first state is styled red and bold, the last blue and bold. The branch must
     * be one of the twelve cases in wangXiangOrder, since substring is then called on its result.
     */
    public static String wangXiangHtml(String branch) {
        String order = wangXiangOrder(branch);
        String html = "<table id=\"wuxing_wxxqs_table\"><tr>";
        for (int i = 0; i < 5; i++) {
            String element = order.substring(i, i + 1);
            String state = "\u65fa\u76f8\u4f11\u56da\u6b7b".substring(i, i + 1);
            String cell = html + "<td>";
            String named = cell + element + "\u3000";
            String styled = "\u65fa".equals(state)
                    ? named + "<span style=\"color:red;font-weight:bold;\">" + state + "</span>"
                    : "\u6b7b".equals(state)
                    ? named + "<span style=\"color:blue;font-weight:bold;\">" + state + "</span>"
                    : named + state;
            html = styled + "</td>";
        }
        return html + "</tr></table>";
    }

    /**
     * With a null containerId the title gets no id and no collapse link. Otherwise the title id is
     * containerId plus "_title", and the link passes containerId to collapse().
     */
    public static String groupTitleHtml(String title, String containerId) {
        String html = "<div class=\"group_panel\">" + "<span class=\"group_title\"";
        String withId = containerId != null
                ? html + " id=\"" + containerId + "_title\"" : html;
        String withTitle = withId + ">" + StringUtil.translate(title) + "</span>";
        String withToggle = containerId != null
                ? withTitle + "<span class=\"group_desc\" onclick=\"collapse(this,'" + containerId + "')\">\u70b9\u51fb\u6536\u8d77</span>"
                : withTitle;
        return withToggle + "</div>";
    }

    /**
     * Makes two passes. The first counts how many notes share each palaceIndex. The second writes
     * the notes, separated by a fixed character, each with a click handler for its palaceIndex.
     * For palace indices 5, 5 and 7, both notes with index 5 get their non-null category in
     * brackets and the note with index 7 does not.
     */
    private static String shenShaRowHtml(String category, List items, boolean last) {
        HashMap counts = new HashMap<>();
        for (ChartNote note : (List<ChartNote>) items) {
            Integer count = (Integer) counts.get(note.palaceIndex);
            Integer next = count == null ? Integer.valueOf(1) : Integer.valueOf(count.intValue() + 1);
            counts.put(note.palaceIndex, next);
        }
        String html = "<div class=\"table_cell\">" + "<label>";
        html = html + "[" + category + "]\uff1a</label>";
        int index = -1;
        for (ChartNote note : (List<ChartNote>) items) {
            index++;
            if (index > 0) {
                html = html + "\u3000";
            }
            String item = html + "<span class=\"ss_item\" onclick=\"viewShenSha(" + note.palaceIndex + ")\">" + note.label;
            // Repeated entries show which pillar they come from
            String tagged = ((Integer) counts.get(Integer.valueOf(note.palaceIndex))).intValue() > 1 && note.category != null
                    ? item + "[" + note.category + "]" : item;
            html = tagged + "</span>";
        }
        return html + "</div>";
    }

    /**
     * Each entry is an Object[] of name, Julian day as Double, and formatted text. Entry i uses
     * name index (i + 3) % 24, so entry 0 takes name 3 and entry 21 wraps to name 0. The times
     * come from solarTermJulianDay with the year offset from 2000.
     */
    public static List solarTerms(int year, int count) {
        int yearOffset = year - 2000;
        List list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String name = GanZhiTable.solarTerms[(i + 3) % 24];
            double julianDay = solarTermJulianDay(yearOffset, i);
            String text = JulianDay.format(julianDay);
            list.add(new Object[]{name, Double.valueOf(julianDay), text});
        }
        return list;
    }

    /**
     * Reads termJulianDays from createChart and yearStem, then fills daYunForward, startLuckText,
     * daYunStart, daYunStartText and the daYun lists. An even year stem counts as yang: sex 0 with
     * a yang year, or any other sex with a yin year, goes forward.
     */
    public static void computeDaYun(ChartTime chartTime, ChartData data) {
        boolean yangYear = data.yearStem % 2 == 0;
        if (chartTime.sex == 0) {
            data.daYunForward = yangYear;
        } else {
            data.daYunForward = !yangYear;
        }
        // Index 0 is the term that opens the birth month and index 2 the term after its mid term.
        // A forward count measures the days to index 2, and a backward count measures the days
        // since index 0.
        double prevTerm = data.termJulianDays[0];
        double nextTerm = data.termJulianDays[2];
        double span;
        if (data.daYunForward) {
            span = nextTerm - data.birthJulianDay;
        } else {
            span = data.birthJulianDay - prevTerm;
        }
        double startDay;
        // Setting 0 converts days in steps: years of 3 days, then months of a quarter day, then
        // days of 0.2 hours, then 2 hours per remaining minute. For a span of 7.625 days this
        // gives 2 years, 6 months, 15 days and 0 hours.
        if (DeviceInfo.getDaYunCalcMethod(AppUtils.currentActivity) == 0) {
            // Three days count as one year, one day as four months, one hour as ten days
            TimeParts start = JulianDay.toDate(data.birthJulianDay);
            int years = MathUtils.floorToInt(span / 3.0d);
            double restAfterYears = span - years * 3;
            if (years > 0) {
                start.year += years;
            }
            // restAfterYears is below 3, so months is at most 11, and one month uses 0.25 of a
            // remaining day.
            int months = MathUtils.floorToInt(4.0d * restAfterYears);
            double restAfterMonths = restAfterYears - months * 0.25d;
            if (months > 0) {
                int month = start.month + months;
                // start.month can reach at most 23, so one wrap is enough. For example, month 9
                // plus 6 months gives 15, which moves the year on by 1 and sets month 3; a sum of
                // exactly 12 stays 12.
                if (month > 12) {
                    start.year += month / 12;
                    month %= 12;
                }
                start.month = month;
            }
            // The years and months are applied to the calendar fields before converting back to a
            // Julian day. The days and minutes are then added as plain day amounts.
            double baseDay = JulianDay.toJulianDay(start);
            // Turns the leftover fraction of a day into hours. Each 0.2 hour becomes one day of
            // offset, so 3 hours give 15 days.
            double dayUnits = restAfterMonths * 24.0d;
            int days = MathUtils.floorToInt(5.0d * dayUnits);
            double hourUnits = (dayUnits - days * 0.2d) * 60.0d;
            // hourUnits holds the leftover minutes. Each minute counts as two hours in the text
            // and adds 120/1440 of a day to startDay.
            int hoursCount = MathUtils.floorToInt(2.0d * hourUnits);
            startDay = baseDay + days + hourUnits * 120.0d / 1440.0d;
            data.startLuckText = years + "\u5e74" + months + "\u4e2a\u6708" + days
                    + "\u5929" + hoursCount + "\u5c0f\u65f6";
        } else {
            // The other setting scales the birth's position in the month linearly. ratio is the
            // share of the term span, from prevTerm to nextTerm, that separates the birth from the
            // chosen term, and the whole span equals ten tropical years of 365.24218968 days.
            double ratio = span / (nextTerm - prevTerm);
            double offsetDays = 10.0d * 365.24218968d * ratio;
            int years = MathUtils.floorToInt(10.0d * ratio);
            // 120 * ratio is the offset in months. For ratio 0.375 this gives 3 years and 45 % 12
            // = 9 months. The days field uses a month length of 365.24218968 / 12 = 30.43684914
            // days.
            int months = MathUtils.floorToInt(ratio * 120.0d) % 12;
            int days = MathUtils.floorToInt(MathUtils.modulo(offsetDays, 30.43684914d));
            int hoursCount = MathUtils.floorToInt(MathUtils.modulo(offsetDays, 1.0d) * 24.0d);
            data.startLuckText = years + "\u5e74" + months + "\u4e2a\u6708" + days
                    + "\u5929" + hoursCount + "\u5c0f\u65f6";
            startDay = data.birthJulianDay + offsetDays;
        }
        data.daYunStart = JulianDay.toDate(startDay);
        data.daYunStartText = JulianDay.format(data.daYunStart);
        // The lists are cleared first, so calling this again on the same data rebuilds them rather
        // than appending.
        data.daYunPillars.clear();
        data.daYunNames.clear();
        // The first daYun pillar is one step on from the month pillar, forward or backward in both
        // cycles together. For example, month stem 9 and branch 11 going forward become stem 0 and
        // branch 0. The number of steps comes from the settings.
        int stem = data.monthStem;
        int branch = data.monthBranch;
        int count = DeviceInfo.getDaYunStepCount(CalendarDataLoader.appContext);
        for (int i = 0; i < count; i++) {
            if (data.daYunForward) {
                if (++stem == 10) {
                    stem = 0;
                }
                if (++branch == 12) {
                    branch = 0;
                }
            } else {
                if (--stem == -1) {
                    stem = 9;
                }
                if (--branch == -1) {
                    branch = 11;
                }
            }
            data.daYunPillars.add(new int[]{stem, branch});
            String name = GanZhiTable.stems[stem] + GanZhiTable.branches[branch];
            data.daYunNames.add(name);
        }
    }

    /**
     * Picks the term that opens the birth month, the mid term after it and the term after that.
     * The month slot is ((monthBranch - 2) mod 12) * 2, so branch 2 gives 0, branch 1 gives 22 and
     * branch 0 gives 20. The year is then adjusted so the list covers the birth.
     */
    private static void locateSolarTerms(ChartData data) {
        int termYear = data.yearOffset;
        int shifted = data.monthBranch - 2;
        int termIndex = (shifted < 0 ? shifted + 12 : shifted) * 2;
        List terms = solarTerms(termYear, 24);
        double firstTerm = (Double) ((Object[]) terms.get(0))[1];
        // A birth before entry 0 of the yearOffset list uses the previous year's list. A birth
        // after entry 23 switches to the next year only once it has reached that year's entry 0.
        if (data.birthJulianDay < firstTerm) {
            termYear--;
            terms = solarTerms(termYear, 24);
        } else {
            double lastTerm = (Double) ((Object[]) terms.get(23))[1];
            if (data.birthJulianDay > lastTerm) {
                List nextTerms = solarTerms(termYear + 1, 24);
                double nextFirst = (Double) ((Object[]) nextTerms.get(0))[1];
                if (data.birthJulianDay >= nextFirst) {
                    terms = nextTerms;
                    termYear++;
                }
            }
        }
        // termIndex is even and at most 22, so the mid term is at most index 23. In that case the
        // third term is entry 0 of the next year. For example, monthBranch 1 uses entries 22 and
        // 23 and then next year's entry 0.
        Object[] startTerm = (Object[]) terms.get(termIndex);
        termIndex++;
        Object[] midTerm = (Object[]) terms.get(termIndex);
        Object[] endTerm;
        if (termIndex == 23) {
            endTerm = (Object[]) solarTerms(termYear + 1, 24).get(0);
        } else {
            endTerm = (Object[]) terms.get(termIndex + 1);
        }
        // computeDaYun reads index 0 and index 2 of these values, and buildPages shows all three
        // with their names.
        data.termJulianDays = new Double[]{(Double) startTerm[1], (Double) midTerm[1], (Double) endTerm[1]};
        data.termNames = new String[]{(String) startTerm[0], (String) midTerm[0], (String) endTerm[0]};
    }

    /**
     * Adds one to the count for the stem key and for the branch key, starting at 1 when a key is
     * absent. The keys are autoboxed int indices.
     */
    private static void countPillar(Map stemCounts, Map branchCounts, int stem, int branch) {
        Integer stemCount = (Integer) stemCounts.get(stem);
        Integer nextStem = stemCount == null ? Integer.valueOf(1) : Integer.valueOf(stemCount.intValue() + 1);
        stemCounts.put(stem, nextStem);
        Integer branchCount = (Integer) branchCounts.get(branch);
        Integer nextBranch = branchCount == null ? Integer.valueOf(1) : Integer.valueOf(branchCount.intValue() + 1);
        branchCounts.put(branch, nextBranch);
    }

    /**
     * Element 0 is the page head with the shared style and script inlined, and element 1 is the
     * closing footer. buildPages wraps each of its pages between the two.
     */
    private static String[] pageShell() throws IOException {
        String style = readRaw(R.raw.style);
        String script = scriptTag(R.raw.javascript);
        return new String[]{HtmlBuilder.getHtmlHeader("") + style + script, HtmlBuilder.getHtmlFooter()};
    }

    /**
     * Returns four full HTML documents in a fixed order: the basic chart with shensha and daYun,
     * the xipan panel, the xiaoYun table, and the analysis page. It needs createChart and
     * computeDaYun to have run first. Each call also appends rows to data.xiaoYunPillars and
     * data.xiaoYunNames, which are never cleared here.
     */
    public static String[] buildPages(int layout, ChartTime chartTime, ChartData data) throws IOException {
        // The name is HTML-encoded before insertion, and a null id prints nothing. The sex label
        // uses the same rule as the other sex checks: 0 versus any other value.
        String html = "<div class=\"table_section0\"><div class=\"table_cell\">"
                + "<p><label>\u59d3\u540d\uff1a</label>" + (chartTime.id == null ? "" : TextUtils.htmlEncode(chartTime.id))
                + "\u3000<label>\u6027\u522b\uff1a</label>" + (chartTime.sex == 0 ? "\u7537" : "\u5973");
        // Only paiPanType 1 shows the corrected time, taken from birthParts as month-day and time.
        if (chartTime.paiPanType == 1) {
            int[] parts = data.birthParts;
            String trueSolarTime = String.format("%02d-%02d %02d:%02d:%02d", Integer.valueOf(parts[1]), Integer.valueOf(parts[2]),
                    Integer.valueOf(parts[3]), Integer.valueOf(parts[4]), Integer.valueOf(parts[5]));
            html = html + "&nbsp;&nbsp;<label>\u771f\u592a\u9633\u65f6\uff1a</label>" + trueSolarTime;
        }
        html += "</p>";
        html += "<p><label>\u516c\u5386\uff1a</label>" + chartTime.format();
        if (data.isLateZiHour) {
            html += "<span style=\"color:red;\">[\u591c\u5b50\u65f6]</span>";
        }
        html += "</p>";
        // The three term times are printed as month-day hour:minute:second, with the seconds
        // truncated to whole numbers.
        TimeParts startTerm = JulianDay.toDate(data.termJulianDays[0].doubleValue());
        String startText = String.format("%02d-%02d %02d:%02d:%02d", Integer.valueOf(startTerm.month), Integer.valueOf(startTerm.day),
                Integer.valueOf(startTerm.hour), Integer.valueOf(startTerm.minute), Integer.valueOf((int) startTerm.second));
        html += "<p><label>" + data.termNames[0] + "\uff1a</label>" + startText;
        TimeParts midTerm = JulianDay.toDate(data.termJulianDays[1].doubleValue());
        String midText = String.format("%02d-%02d %02d:%02d:%02d", Integer.valueOf(midTerm.month), Integer.valueOf(midTerm.day),
                Integer.valueOf(midTerm.hour), Integer.valueOf(midTerm.minute), Integer.valueOf((int) midTerm.second));
        html += "&nbsp;<label>" + data.termNames[1] + "\uff1a</label>" + midText;
        html += "</p>";
        TimeParts endTerm = JulianDay.toDate(data.termJulianDays[2].doubleValue());
        String endText = String.format("%02d-%02d %02d:%02d:%02d", Integer.valueOf(endTerm.month), Integer.valueOf(endTerm.day),
                Integer.valueOf(endTerm.hour), Integer.valueOf(endTerm.minute), Integer.valueOf((int) endTerm.second));
        html += "<p><label>" + data.termNames[2] + "\uff1a</label>" + endText + "</p>";
        html += "<p><label>\u8d77\u8fd0\uff1a</label>\u51fa\u751f\u540e" + data.startLuckText + "\u8d77\u8fd0</p>";
        html += "<p><label>\u4ea4\u8fd0\uff1a</label>\u516c\u5386" + data.daYunStartText + "\u4ea4\u8fd0</p>";
        html += "</div></div>";
        html += "<div class=\"table_section\">";
        html += "<table class=\"pp_table\">";
        // Layout 0 lists the pillars from year to hour, otherwise from hour to year
        boolean yearFirst = layout == 0;
        html += "<tr class=\"shi_shen\">";
        if (yearFirst) {
            html += "<td></td>";
            int yearGod = BaZiTables.tenGodIndex(data.dayStem, data.yearStem);
            html += "<td onclick=\"viewShiShen('" + yearGod + "')\">" + BaZiTables.getTenGod(yearGod, 0) + "</td>";
            int monthGod = BaZiTables.tenGodIndex(data.dayStem, data.monthStem);
            html += "<td onclick=\"viewShiShen('" + monthGod + "')\">" + BaZiTables.getTenGod(monthGod, 0) + "</td>";
            html += "<td>\u65e5\u4e3b</td>";
            int hourGod = BaZiTables.tenGodIndex(data.dayStem, data.hourStem);
            html += "<td onclick=\"viewShiShen('" + hourGod + "')\">" + BaZiTables.getTenGod(hourGod, 0) + "</td>";
        } else {
            int hourGod = BaZiTables.tenGodIndex(data.dayStem, data.hourStem);
            html += "<td onclick=\"viewShiShen('" + hourGod + "')\">" + BaZiTables.getTenGod(hourGod, 0) + "</td>";
            html += "<td>\u65e5\u4e3b</td>";
            int monthGod = BaZiTables.tenGodIndex(data.dayStem, data.monthStem);
            html += "<td onclick=\"viewShiShen('" + monthGod + "')\">" + BaZiTables.getTenGod(monthGod, 0) + "</td>";
            int yearGod = BaZiTables.tenGodIndex(data.dayStem, data.yearStem);
            html += "<td onclick=\"viewShiShen('" + yearGod + "')\">" + BaZiTables.getTenGod(yearGod, 0) + "</td>";
            html += "<td></td>";
        }
        html += "</tr>";
        html += "<tr>";
        String qianKun;
        // The sex picks one of two fixed characters for the side label. It appears on the left in
        // the year-first layout and on the right otherwise.
        if (chartTime.sex == 0) {
            qianKun = "\u4e7e";
        } else {
            qianKun = "\u5764";
        }
        if (yearFirst) {
            html += "<td class=\"align_right\">" + qianKun + "<br/>\u9020</td>";
            // Each pillar's name is split into its first and second character, one above the
            // other, so every GanZhi string must be at least two characters long.
            html += "<td class=\"si_zu_ba_zi\">" + data.yearGanZhi.charAt(0) + "<br/>" + data.yearGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.monthGanZhi.charAt(0) + "<br/>" + data.monthGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.dayGanZhi.charAt(0) + "<br/>" + data.dayGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.hourGanZhi.charAt(0) + "<br/>" + data.hourGanZhi.charAt(1) + "</td>";
        } else {
            html += "<td class=\"si_zu_ba_zi\">" + data.hourGanZhi.charAt(0) + "<br/>" + data.hourGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.dayGanZhi.charAt(0) + "<br/>" + data.dayGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.monthGanZhi.charAt(0) + "<br/>" + data.monthGanZhi.charAt(1) + "</td>";
            html += "<td class=\"si_zu_ba_zi\">" + data.yearGanZhi.charAt(0) + "<br/>" + data.yearGanZhi.charAt(1) + "</td>";
            html += "<td class=\"align_left\">" + qianKun + "<br/>\u9020</td>";
        }
        html += "</tr>";
        html += "<tr class=\"si_zu_cgss\">";
        if (yearFirst) {
            html += "<td></td>";
            html += "<td>" + data.yearHiddenHtml + "</td>";
            html += "<td>" + data.monthHiddenHtml + "</td>";
            html += "<td>" + data.dayHiddenHtml + "</td>";
            html += "<td>" + data.hourHiddenHtml + "</td>";
        } else {
            html += "<td>" + data.hourHiddenHtml + "</td>";
            html += "<td>" + data.dayHiddenHtml + "</td>";
            html += "<td>" + data.monthHiddenHtml + "</td>";
            html += "<td>" + data.yearHiddenHtml + "</td>";
            html += "<td></td>";
        }
        html += "</tr>";
        html += "<tr class=\"zsgw\">";
        if (yearFirst) {
            html += "<td></td>";
            html += "<td>" + data.lifeStages[0] + "</td>";
            html += "<td>" + data.lifeStages[1] + "</td>";
            html += "<td>" + data.lifeStages[2] + "</td>";
            html += "<td>" + data.lifeStages[3] + "</td>";
        } else {
            html += "<td>" + data.lifeStages[3] + "</td>";
            html += "<td>" + data.lifeStages[2] + "</td>";
            html += "<td>" + data.lifeStages[1] + "</td>";
            html += "<td>" + data.lifeStages[0] + "</td>";
            html += "<td></td>";
        }
        html += "</tr>";
        html += "<tr class=\"na_yin\">";
        if (yearFirst) {
            html += "<td></td>";
            String yearNaYin = Ganzhi.findEntryByKeyword(data.yearGanZhi);
            html += "<td>" + yearNaYin + "</td>";
            String monthNaYin = Ganzhi.findEntryByKeyword(data.monthGanZhi);
            html += "<td>" + monthNaYin + "</td>";
            String dayNaYin = Ganzhi.findEntryByKeyword(data.dayGanZhi);
            html += "<td>" + dayNaYin + "</td>";
            String hourNaYin = Ganzhi.findEntryByKeyword(data.hourGanZhi);
            html += "<td>" + hourNaYin + "</td>";
        } else {
            String hourNaYin = Ganzhi.findEntryByKeyword(data.hourGanZhi);
            html += "<td>" + hourNaYin + "</td>";
            String dayNaYin = Ganzhi.findEntryByKeyword(data.dayGanZhi);
            html += "<td>" + dayNaYin + "</td>";
            String monthNaYin = Ganzhi.findEntryByKeyword(data.monthGanZhi);
            html += "<td>" + monthNaYin + "</td>";
            String yearNaYin = Ganzhi.findEntryByKeyword(data.yearGanZhi);
            html += "<td>" + yearNaYin + "</td>";
            html += "<td></td>";
        }
        html += "</tr>";
        html += "<tr>";
        // The kong texts come from entry 0 (year) and entry 2 (day) of data.pillars.
        String yearKong = data.pillars[0].kong;
        String dayKong = data.pillars[2].kong;
        html += "<td colspan=\"5\" class=\"align_left\"><label>[\u5e74\u7a7a]\uff1a</label>" + yearKong
                + "\u3000<label>[\u65e5\u7a7a]\uff1a</label>" + dayKong;
        html += "\u3000<label>[\u547d\u5366]\uff1a</label>";
        // Sex 0 uses describeYear on pillarYear and any other value uses describeMonth, both with
        // the same pillarYear.
        String mingGua = chartTime.sex == 0 ? CalendarTables.describeYear(chartTime.pillarYear) : CalendarTables.describeMonth(chartTime.pillarYear);
        html += mingGua + "</td></tr>";
        html += "<tr>";
        String taiYuanText = data.taiYuanName + "<span class=\"na_yin\">" + Ganzhi.findEntryByKeyword(data.taiYuanName)
                + "</span>" + BaZiTables.getTwelveStage(data.dayStem, data.taiYuan[1]);
        String taiXiText = data.taiXiName + "<span class=\"na_yin\">" + Ganzhi.findEntryByKeyword(data.taiXiName)
                + "</span>" + BaZiTables.getTwelveStage(data.dayStem, data.taiXi[1]);
        html += "<td colspan=\"5\" class=\"align_left\"><label>[\u80ce\u5143]\uff1a</label>" + taiYuanText
                + "<label>\u3000[\u80ce\u606f]\uff1a</label>" + taiXiText + "</td></tr>";
        html += "<tr>";
        String mingGongText = data.mingGongName + "<span class=\"na_yin\">" + Ganzhi.findEntryByKeyword(data.mingGongName)
                + "</span>" + BaZiTables.getTwelveStage(data.dayStem, data.mingGong[1]);
        String shenGongText = data.shenGongName + "<span class=\"na_yin\">" + Ganzhi.findEntryByKeyword(data.shenGongName)
                + "</span>" + BaZiTables.getTwelveStage(data.dayStem, data.shenGong[1]);
        html += "<td colspan=\"5\" class=\"align_left\"><label>[\u547d\u5bab]\uff1a</label>" + mingGongText
                + "\u3000<label>[\u8eab\u5bab]\uff1a</label>" + shenGongText + "</td></tr>";
        html += "</table></div>";
        // Everything up to this point plus the shensha and daYun sections forms the first page.
        html += shenShaSection(chartTime, data);
        String basicPage = html + daYunSection(chartTime, data);
        String xiPan = XiPanHtml.renderPanel(chartTime, data);
        String chengGu = chengGuSection(chartTime, data);
        String withQtbj = chengGu + QtbjPanel.buildQtbjHtml(CalendarDataLoader.appContext, PageResources.TEXT_KEYS, chartTime, data);
        String withSmth = withQtbj + SmthPanel.buildSmthHtml(CalendarDataLoader.appContext, PageResources.TEXT_KEYS, chartTime, data);
        String analysisPage = withSmth + analysisSection(chartTime, data);
        // xiaoYunSection runs after the xipan and analysis panels above have been built, and it
        // sets data.xiaoYunCount and appends the xiaoYun lists that toJson reads.
        String xiaoYun = xiaoYunSection(chartTime, data);
        String xiPanScript = scriptTag(R.raw.xipan_script);
        String xiPanStyle = readRaw(R.raw.xipan_style);
        String piDuanStyle = readRaw(R.raw.piduan_style);
        String[] shell = pageShell();
        // The xipan page inlines its own style and script around the panel, and the analysis page
        // inlines its own style. All four share the head and footer from pageShell.
        return new String[]{shell[0] + basicPage + shell[1],
                shell[0] + xiPanStyle + xiPan + xiPanScript + shell[1],
                shell[0] + xiaoYun + shell[1],
                shell[0] + piDuanStyle + analysisPage + shell[1]};
    }

    /**
     * Finds the Julian day of term termIndex in year 2000 + yearOffset. The target angle moves 15
     * degrees per term, and index 3 falls on a whole number of turns. For yearOffset 24 and index
     * 3 the argument is 25 full turns, or 25 * 2π. Index 0 sits 45 degrees, an eighth of a turn,
     * earlier.
     */
    public static double solarTermJulianDay(int yearOffset, int termIndex) {
        double centuries = AngleMath.centuriesForLongitude((yearOffset + (termIndex - 3) * 15.0d / 360.0d + 1.0d) * 2.0d * 3.141592653589793d);
        // The centuries from AngleMath are scaled to days (36525 per century) from the J2000.0
        // epoch at 2451545. One third of a day (8 hours) is added and the SolarMath correction for
        // that moment is subtracted.
        return centuries * 36525.0d + 2451545.0d + 0.3333333333333333d - SolarMath.dayCorrection(centuries * 36525.0d);
    }

    /**
     * Reads a raw resource as UTF-8 text through CalendarDataLoader.appContext, which must be set.
     * The stream is closed after a successful read.
     */
    private static String readRaw(int rawId) throws IOException {
        InputStream stream = CalendarDataLoader.appContext.getResources().openRawResource(rawId);
        String text = app.AppUtils.readTextUtf8(stream);
        stream.close();
        return text;
    }

    /**
     * Wraps a stem in a bold tag whose class is one of WU_XING_NAMES. Each of the five indices is
     * reached by exactly two of the ten cases. Any other string is returned unchanged without
     * markup.
     */
    public static String colorStem(String stem) {
        int element;
        switch (stem) {
            case "\u4e01":
                element = 1;
                break;
            case "\u4e19":
                element = 1;
                break;
            case "\u4e59":
                element = 0;
                break;
            case "\u58ec":
                element = 4;
                break;
            case "\u5df1":
                element = 2;
                break;
            case "\u5e9a":
                element = 3;
                break;
            case "\u620a":
                element = 2;
                break;
            case "\u7532":
                element = 0;
                break;
            case "\u7678":
                element = 4;
                break;
            case "\u8f9b":
                element = 3;
                break;
            default:
                return stem;
        }
        stem = "<b class=\"" + WU_XING_NAMES[element] + "\">" + stem + "</b>";
        return stem;
    }

    /**
     * Needs createChart, computeDaYun and buildPages to have run, because it reads the daYun start
     * and the xiaoYun fields. "bornedYear" is the cycle-matched yearOffset and "ageBornedYear" is
     * the calendar birth year.
     */
    public static JSONObject toJson(ChartTime chartTime, ChartData data) throws JSONException {
        JSONObject object = new JSONObject();
        JsonUtil.putIntArray(object, "dateTime", data.birthParts);
        object.put("bornedYear", data.yearOffset);
        object.put("ageBornedYear", data.dayIndex);
        object.put("sex", chartTime.sex);
        object.put("season", data.fortuneText);
        object.put("seasonId", data.dayCount);
        object.put("yearGz", data.yearGanZhi);
        object.put("yGan", data.yearStem);
        object.put("yZhi", data.yearBranch);
        object.put("monthGz", data.monthGanZhi);
        object.put("mGan", data.monthStem);
        object.put("mZhi", data.monthBranch);
        object.put("dayGz", data.dayGanZhi);
        object.put("dGan", data.dayStem);
        object.put("dZhi", data.dayBranch);
        object.put("hourGz", data.hourGanZhi);
        object.put("hGan", data.hourStem);
        object.put("hZhi", data.hourBranch);
        object.put("yearKong", data.pillars[0].kong);
        object.put("dayKong", data.pillars[2].kong);
        JsonUtil.putIntArray(object, "mingGong", data.mingGong);
        object.put("mingGongName", data.mingGongName);
        JsonUtil.putIntArray(object, "taiYuan", data.taiYuan);
        object.put("taiYuanName", data.taiYuanName);
        object.put("isDaYunSunPai", data.daYunForward);
        object.put("daYunStarYear", data.daYunStart.year);
        object.put("xiaoYunCount", data.xiaoYunCount);
        String pillars = "";
        // Only the first two ints, the xiaoYun stem and branch, of each entry are written. For
        // entries {3,5,…} and {4,6,…} the text is ",3,5,4,6", and substring(1) removes the leading
        // comma. xiaoYunSection always appends at least one entry.
        for (int[] pillar : (List<int[]>) data.xiaoYunPillars) {
            pillars = pillars + "," + pillar[0] + "," + pillar[1];
        }
        object.put("xiaoYunGz", pillars.substring(1));
        return object;
    }

    /**
     * Adds to the maps already held in data rather than new ones, so each call on the same
     * ChartData increases the counts again.
     */
    private static void countElements(ChartData data) {
        Map stemCounts = data.stemCounts;
        Map branchCounts = data.branchCounts;
        countPillar(stemCounts, branchCounts, data.yearStem, data.yearBranch);
        countPillar(stemCounts, branchCounts, data.monthStem, data.monthBranch);
        countPillar(stemCounts, branchCounts, data.dayStem, data.dayBranch);
        countPillar(stemCounts, branchCounts, data.hourStem, data.hourBranch);
    }

    /**
     * Writes one row per non-empty note list in the order of BaseRule.pillarNames 0 to 6. The
     * zhaGen row always follows, then the extra notes come last. The container id matches the one
     * given to groupTitleHtml, so the title's collapse link targets this section.
     */
    private static String shenShaSection(ChartTime chartTime, ChartData data) {
        String title = groupTitleHtml("\u795e\u715e", "shensha_container");
        String html = title + "<div class=\"table_section\" id=\"shensha_container\">";
        if (data.annotations.yearNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[0], data.annotations.yearNotes, false);
        }
        if (data.annotations.monthNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[1], data.annotations.monthNotes, false);
        }
        if (data.annotations.dayNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[2], data.annotations.dayNotes, false);
        }
        if (data.annotations.hourNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[3], data.annotations.hourNotes, false);
        }
        if (data.annotations.fetalNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[4], data.annotations.fetalNotes, false);
        }
        if (data.annotations.lifeNotes.size() > 0) {
            html = html + shenShaRowHtml(BaseRule.pillarNames[5], data.annotations.lifeNotes, false);
        }
        String withSeventh = data.annotations.otherNotes.size() > 0
                ? html + shenShaRowHtml(BaseRule.pillarNames[6], data.annotations.otherNotes, false) : html;
        String withRoot = withSeventh + zhaGenRow(chartTime, data);
        String withEighth = data.annotations.extraNotes.size() > 0
                ? withRoot + shenShaRowHtml(BaseRule.pillarNames[7], data.annotations.extraNotes, true) : withRoot;
        return withEighth + "</div>";
    }

    /**
     * Works like colorStem for branches. Index 2 is reached by four of the twelve cases and each
     * other index by two. Unknown input is returned unchanged.
     */
    public static String colorBranch(String branch) {
        int element;
        switch (branch) {
            case "\u4e11":
                element = 2;
                break;
            case "\u4ea5":
                element = 4;
                break;
            case "\u5348":
                element = 1;
                break;
            case "\u536f":
                element = 0;
                break;
            case "\u5b50":
                element = 4;
                break;
            case "\u5bc5":
                element = 0;
                break;
            case "\u5df3":
                element = 1;
                break;
            case "\u620c":
                element = 2;
                break;
            case "\u672a":
                element = 2;
                break;
            case "\u7533":
                element = 3;
                break;
            case "\u8fb0":
                element = 2;
                break;
            case "\u9149":
                element = 3;
                break;
            default:
                return branch;
        }
        branch = "<b class=\"" + WU_XING_NAMES[element] + "\">" + branch + "</b>";
        return branch;
    }

    /**
     * GanZhiCalc.zhaGen returns a year offset and a stem and branch index. The displayed year is
     * the entered solar year plus the offset, and it is followed by the stem-branch name. The two
     * text parts depend only on the day stem.
     */
    private static String zhaGenRow(ChartTime chartTime, ChartData data) {
        String html = "<div class=\"table_cell\" onclick=\"viewShenSha(1007)\">" + "<label>";
        html = html + "[" + StringUtil.translate("\u516b\u5b57\u624e\u6839") + "]\uff1a</label>";
        int[] root = GanZhiCalc.zhaGen(chartTime, data);
        int rootYear = chartTime.solarParts[0] + root[0];
        String rootGanZhi = GanZhiTable.stems[root[1]] + GanZhiTable.branches[root[2]];
        html = html + rootYear + rootGanZhi + "\u5e74\u624e\u6839";
        String[] rootText = GanZhiCalc.zhaGenText(data.dayStem);
        html = html + rootText[0];
        html = html + "(" + StringUtil.translate("\u53c8\u4e91") + rootText[1] + ")";
        return html + "</div>";
    }

    // Element order for the states 旺相休囚死 in the given month branch
    private static String wangXiangOrder(String branch) {
        // Each matched branch returns a five-character order that wangXiangHtml reads one
        // character at a time. Two cases break out to the shared order after the switch. Unmatched
        // input returns null.
        switch (branch) {
            case "\u4e11":
                return "\u571f\u91d1\u706b\u6728\u6c34";
            case "\u4ea5":
                return "\u6c34\u6728\u91d1\u571f\u706b";
            case "\u5348":
                return "\u706b\u571f\u6728\u6c34\u91d1";
            case "\u536f":
                return "\u6728\u706b\u6c34\u91d1\u571f";
            case "\u5b50":
                return "\u6c34\u6728\u91d1\u571f\u706b";
            case "\u5bc5":
                return "\u6728\u706b\u6c34\u91d1\u571f";
            case "\u5df3":
                return "\u706b\u571f\u6728\u6c34\u91d1";
            case "\u620c":
                return "\u571f\u91d1\u706b\u6728\u6c34";
            case "\u672a":
                return "\u571f\u91d1\u706b\u6728\u6c34";
            case "\u7533":
                break;
            case "\u8fb0":
                return "\u571f\u91d1\u706b\u6728\u6c34";
            case "\u9149":
                break;
            default:
                return null;
        }
        return "\u91d1\u6c34\u571f\u706b\u6728";
    }

    /**
     * Builds one column per daYun pillar, with rows for nayin, life stage, ten god, the name, the
     * hidden stems, their ten gods in form 1, and age and year ranges. Below these it adds a
     * ten-row grid of yearly pillars. It needs computeDaYun to have filled daYunStart and both
     * lists.
     */
    private static String daYunSection(ChartTime chartTime, ChartData data) {
        int column = 0;
        int startYear = data.daYunStart.year;
        String html = groupTitleHtml("\u5927\u8fd0", "dayun_container");
        html += "<div class=\"table_section\" id=\"dayun_container\">";
        html += "<table class=\"pp_table dayun_table\">";
        html += "<tr class=\"small_text na_yin\"><td>\u7eb3\u97f3</td>";
        for (String name : (List<String>) data.daYunNames) {
            String naYin = Ganzhi.findEntryByKeyword(name);
            html += "<td>" + naYin + "</td>";
        }
        html += "</tr>";
        html += "<tr class=\"zsgw\"><td>\u661f\u8fd0</td>";
        for (int[] pillar : (List<int[]>) data.daYunPillars) {
            String stage = BaZiTables.getTwelveStage(data.dayStem, pillar[1]);
            html += "<td>" + stage + "</td>";
        }
        html += "</tr>";
        html += "<tr class=\"shi_shen\"><td>\u5341\u795e</td>";
        for (int[] pillar : (List<int[]>) data.daYunPillars) {
            int tenGod = BaZiTables.tenGodIndex(data.dayStem, pillar[0]);
            String tenGodName = BaZiTables.getTenGod(tenGod, 0);
            html += "<td onclick=\"viewShiShen('" + tenGod + "')\">" + tenGodName + "</td>";
        }
        html += "</tr>";
        html += "<tr class=\"dayun_gz\"><td>\u5927\u8fd0</td>";
        for (String name : (List<String>) data.daYunNames) {
            html += "<td>" + name + "</td>";
        }
        html += "</tr>";
        html += "<tr class=\"small_text\"><td>\u85cf\u5e72</td>";
        for (int[] pillar : (List<int[]>) data.daYunPillars) {
            int[] hiddenStems = BaZiTables.hiddenStems[pillar[1]];
            String stems = "";
            for (int stem : hiddenStems) {
                stems = stems + GanZhiTable.stems[stem];
            }
            html += "<td>" + stems + "</td>";
        }
        html += "</tr>";
        html += "<tr class=\"small_text chang_shi_shen\"><td>\u5341\u795e</td>";
        for (int[] pillar : (List<int[]>) data.daYunPillars) {
            int[] hiddenStems = BaZiTables.hiddenStems[pillar[1]];
            String gods = "";
            for (int stem : hiddenStems) {
                String godName = BaZiTables.getTenGod(BaZiTables.tenGodIndex(data.dayStem, stem), 1);
                gods = gods + godName;
            }
            html += "<td>" + gods + "</td>";
        }
        html += "</tr>";
        int size = data.daYunPillars.size();
        html += "<tr class=\"dayun_age\"><td>\u865a\u5c81</td>";
        // The age row starts at startYear minus the birth year plus one and adds 10 per column.
        // For a start year of 1995 and a birth year of 1990 it reads 6, 16, 26 and so on.
        int age = startYear - data.dayIndex + 1;
        for (int i = 0; i < size; i++) {
            html += "<td>" + age + "</td>";
            age += 10;
        }
        html += "</tr>";
        html += "<tr class=\"dayun_end_year\"><td>\u59cb\u4e8e</td>";
        int fromYear = startYear;
        for (int i = 0; i < size; i++) {
            html += "<td>" + fromYear + "</td>";
            fromYear += 10;
        }
        html += "</tr>";
        // Grid of yearly pillars: each row is one year within the ten-year periods
        int cycle = (startYear - 1984) % 60;
        if (cycle < 0) {
            cycle += 60;
        }
        // Year 1984 is taken as index 0 of both cycles. The grid cell in row r and column c then
        // shows the year startYear + 10*(c-1) + (r-1): ten years keep the stem and move the branch
        // on by 10 mod 12. For startYear 1990 (stem 6, branch 6), row 1 column 2 gives stem 6 and
        // branch 4, which is the pair for 2000.
        int stem = cycle % 10;
        int branch = cycle % 12;
        for (int row = 1; row <= 10; row++) {
            html += "<tr><td>" + row + "</td>";
            int cellBranch = branch;
            for (int col = 1; col <= size; col++) {
                String ganZhi = GanZhiTable.stems[stem] + GanZhiTable.branches[cellBranch];
                html += "<td>" + ganZhi + "</td>";
                cellBranch += 10;
                cellBranch %= 12;
            }
            html += "</tr>";
            int nextStem = stem + 1;
            stem = nextStem == 10 ? 0 : nextStem;
            branch++;
            if (branch == 12) {
                branch = 0;
            }
        }
        // Each end year is the start year plus 9, so the columns cover consecutive ten-year spans
        // with no overlap.
        html += "<tr class=\"dayun_end_year\"><td>\u6b62\u4e8e</td>";
        int toYear = startYear + 9;
        for (; column < size; column++) {
            html += "<td>" + toYear + "</td>";
            toYear += 10;
        }
        html += "</tr>";
        return html + "</table></div>";
    }

    /**
     * Adds one row per year from yearOffset through the end of the last daYun period. Each row
     * shows the year pillar, the age, the daYun in force, the xiaoYun pillar and its details, and
     * the xiaoXian branch. It also sets data.xiaoYunCount and appends to data.xiaoYunPillars and
     * data.xiaoYunNames.
     */
    private static String xiaoYunSection(ChartTime chartTime, ChartData data) {
        String html = "<div class=\"table_section\" id=\"xiaoyun_container\">"
                + "<table class=\"pp_table xiaoyun_table\">";
        html += "<tr class=\"xiaoyun_header\"><td>\u6d41\u5e74</td><td>\u5e72\u652f</td><td>\u865a\u5c81</td><td>\u5927\u8fd0</td><td>\u5c0f\u8fd0</td><td>\u7eb3\u97f3</td><td>\u661f\u8fd0</td><td>\u5c0f\u9650</td></tr>";
        // Sort setting 0 starts from a fixed pillar chosen by sex and steps by sex. Any other
        // value starts from the hour pillar and steps in the daYun direction. The step is applied
        // before each row is printed, so the first row shows the start pillar moved one step.
        boolean fixedStart = DeviceInfo.getSortMethod(CalendarDataLoader.appContext) == 0;
        int stem;
        int branch;
        if (fixedStart) {
            if (chartTime.sex == 0) {
                stem = 1;
                branch = 1;
            } else {
                stem = 9;
                branch = 9;
            }
        } else {
            stem = data.hourStem;
            branch = data.hourBranch;
        }
        int year = data.yearOffset;
        int cycle = (year - 1984) % 60;
        if (cycle < 0) {
            cycle += 60;
        }
        int yearStem = cycle % 10;
        int yearBranch = cycle % 12;
        // The years before the daYun start carry no daYun name (index -1). After that, every ten
        // rows move to the next daYun entry, so the total is those years plus 10 per daYun pillar.
        // A non-positive total writes no rows.
        int yearsBeforeDaYun = data.daYunStart.year - data.yearOffset;
        data.xiaoYunCount = yearsBeforeDaYun;
        int total = yearsBeforeDaYun + data.daYunPillars.size() * 10;
        // The age is incremented before printing, so a yearOffset equal to the birth year shows
        // age 1 on the first row.
        int age = data.yearOffset - data.dayIndex;
        // xiaoXian starts one past the mingGong branch and is decremented before printing. The
        // first row therefore shows the mingGong branch itself, and later rows count backward,
        // with 0 wrapping to 11.
        int xiaoXian = data.mingGong[1] + 1;
        for (int i = 0; i < total; i++) {
            html += "<tr>";
            int daYunIndex;
            if (i >= yearsBeforeDaYun) {
                daYunIndex = (i - yearsBeforeDaYun) / 10;
            } else {
                daYunIndex = -1;
            }
            int nextBranch;
            if (fixedStart) {
                if (chartTime.sex == 0) {
                    stem++;
                    nextBranch = branch + 1;
                } else {
                    stem--;
                    nextBranch = branch - 1;
                }
            } else if (data.daYunForward) {
                stem++;
                nextBranch = branch + 1;
            } else {
                stem--;
                nextBranch = branch - 1;
            }
            // Adding 10 and 12 before the modulo keeps a backward step from -1 in range, so it
            // becomes 9 or 11.
            stem += 10;
            stem %= 10;
            nextBranch += 12;
            branch = nextBranch % 12;
            html += "<td>" + year + "</td>";
            year++;
            String yearGanZhi = GanZhiTable.stems[yearStem] + GanZhiTable.branches[yearBranch];
            html += "<td>" + yearGanZhi + "</td>";
            age++;
            html += "<td>" + age + "</td>";
            String daYunName = daYunIndex == -1 ? "" : (String) data.daYunNames.get(daYunIndex);
            html += "<td>" + daYunName + "</td>";
            String xiaoYunName = GanZhiTable.stems[stem] + GanZhiTable.branches[branch];
            data.xiaoYunPillars.add(new int[]{stem, branch, yearStem, yearBranch});
            data.xiaoYunNames.add(xiaoYunName + yearGanZhi);
            html += "<td>" + xiaoYunName + "</td>";
            String naYin = Ganzhi.findEntryByKeyword(xiaoYunName);
            html += "<td>" + naYin + "</td>";
            String stage = BaZiTables.getTwelveStage(data.dayStem, branch);
            html += "<td>" + stage + "</td>";
            xiaoXian--;
            if (xiaoXian < 0) {
                xiaoXian += 12;
            }
            String xiaoXianBranch = GanZhiTable.branches[xiaoXian];
            html += "<td>" + xiaoXianBranch + "</td>";
            yearBranch++;
            yearStem = (yearStem + 1) % 10;
            yearBranch %= 12;
            html += "</tr>";
        }
        // After the loop, one more entry is appended. It pairs the last printed xiaoYun pillar
        // with the year pillar that would follow, so the lists always end with an extra entry even
        // when no rows were written.
        String xiaoYunName = GanZhiTable.stems[stem] + GanZhiTable.branches[branch];
        data.xiaoYunPillars.add(new int[]{stem, branch, yearStem, yearBranch});
        String yearGanZhi = GanZhiTable.stems[yearStem] + GanZhiTable.branches[yearBranch];
        data.xiaoYunNames.add(xiaoYunName + yearGanZhi);
        return html + "</table></div>";
    }

    /**
     * The four weights from AlmanacHelper are summed to pick a text for the given sex. The first
     * line of that text gets the four weights appended as numerals and no indent, and every other
     * line becomes a plain paragraph.
     */
    private static String chengGuSection(ChartTime chartTime, ChartData data) {
        String html = groupTitleHtml("\u79f0\u9aa8\u7b97\u547d", "cgsm_container");
        html += "<div class=\"table_section  text-content\" id=\"cgsm_container\">";
        int[] weights = AlmanacHelper.calculatePillars(chartTime, data);
        int total = weights[0] + weights[1] + weights[2] + weights[3];
        String[] lines = AlmanacHelper.loadFortuneText(CalendarDataLoader.appContext, PageResources.TEXT_KEYS, chartTime.sex, total).split("\n");
        int index = -1;
        for (String line : lines) {
            index++;
            if (index == 0) {
                String firstLine = line
                        + String.format("[\u5e74%s\uff0c\u6708%s\uff0c\u65e5%s\uff0c\u65f6%s]", AlmanacHelper.chineseNumber(weights[0]),
                        AlmanacHelper.chineseNumber(weights[1]), AlmanacHelper.chineseNumber(weights[2]), AlmanacHelper.chineseNumber(weights[3]));
                html += "<p style=\"text-indent:0;\">" + firstLine + "</p>";
            } else {
                html += "<p>" + line + "</p>";
            }
        }
        return html + "</div>";
    }

    /**
     * Wraps the description text from DescriptionBuilder in a collapsible section whose id matches
     * the link made by groupTitleHtml.
     */
    private static String analysisSection(ChartTime chartTime, ChartData data) {
        String html = groupTitleHtml("\u516b\u5b57\u5206\u6790", "bzfx_container");
        html += "<div class=\"table_section left-text-content\" id=\"bzfx_container\">";
        html += DescriptionBuilder.buildDescription(CalendarDataLoader.appContext, PageResources.TEXT_KEYS, chartTime, data);
        return html + "</div>";
    }
}
