/*
 * Fills public static lookup fields of the almanac, ganzhi, festival and record classes from the
 * app's localized string and array resources plus one raw text resource. initData stores the
 * context, derives the language mode, then copies each resource into its target field in a fixed
 * sequence. loadStringArray reads through the stored appContext, so initData assigns it before the
 * first such call. Other classes read these fields directly, so initData has to finish before they
 * are used; running it again overwrites every field with values for the current configuration.
 */
package com.brinevik.ytbz.almanac;

import android.content.Context;
import android.content.res.Resources;

import com.brinevik.ytbz.R;

import app.AppUtils;
import app.util.DeviceInfo;
import debug.DebugGuard;
import app.util.StringUtil;
import ganzhi.Ganzhi;
import ganzhi2.CalendarText;
import ganzhi2.GanzhiTables;
import ganzhi2.HarmonyChecker;
import calendar.lunar.FestivalData;
import ganzhi.GanZhiTable;
import almanac.date.LunarTextData;
import almanac.date.LunarYearTable;
import almanac.table.RecordLoader;
import almanac.date.DateFields;

import java.util.HashMap;

public class CalendarDataLoader {
    /**
     * Set only by initData; loadStringArray dereferences it, so calling that helper before
     * initData throws a NullPointerException.
     */
    public static Context appContext;
    /**
     * Stays 0 until initData replaces it with the device language flag, which is also copied into
     * AppUtils.languageIndex.
     */
    public static int mode = 0;

    /**
     * Kept here as well as in LunarTextData.timeLabel; both are assigned the same string within
     * one initData call.
     */
    public static String lunarTimeLabel;

    public static void initData(Context context) {
        // Must come first: every loadStringArray call below reads resources through this field.
        appContext = context;
        StringUtil.loadLocalStrings(context);

        mode = DeviceInfo.getLanguageFlag(context);
        app.util.AppUtils.languageIndex = mode;
        // Debug checks are switched on only when the language index is 0, and off for any other
        // value.
        DebugGuard.setEnabled(app.util.AppUtils.languageIndex == 0);

        Resources res = context.getResources();
        // Context.getString delegates to getResources().getString, so mixing res.getString and
        // context.getString in this method yields identical results.
        DateFields.defaultLabel = res.getString(R.string.START_TIME);

        lunarTimeLabel = res.getString(R.string.Lunar_TIME_TIME);

        GanZhiTable.zodiacNames = loadStringArray(R.array.Obb_ShX);
        GanZhiTable.xiZNames = loadStringArray(R.array.Obb_XiZ);
        GanZhiTable.solarTerms = loadStringArray(R.array.Obb_jqmc);

        // 每项格式为 "键=值"
        String[] holidays = loadStringArray(R.array.OBB_holidays);
        GanZhiTable.holidayMap = new HashMap<>(holidays.length);
        for (String holiday : holidays) {
            // An entry with no '=' splits into a single element, so parts[1] throws
            // ArrayIndexOutOfBoundsException and every table after this point is left unassigned.
            String[] parts = holiday.split("=");
            GanZhiTable.holidayMap.put(parts[0], parts[1]);
        }

        LunarYearTable.houJiuTag = context.getString(R.string.SSQ_HOU_JIU_TAG);
        LunarYearTable.month12Name = context.getString(R.string.SSQ_MONTH_12_NAME);
        LunarYearTable.qiNames = context.getString(R.string.SSQ_QI);
        LunarYearTable.suoTag = context.getString(R.string.SSQ_SUO_TAG);

        LunarTextData.leapTag = context.getString(R.string.Lunar_LEAP_TAG);
        LunarTextData.dayTimeLong = context.getString(R.string.Lunar_DAY_TIME_LONG);
        LunarTextData.sunningTimeLong = context.getString(R.string.Lunar_SUNNING_TIME_LONG);
        LunarTextData.lunarTime = context.getString(R.string.Lunar_TIME);
        LunarTextData.bjTime = context.getString(R.string.Lunar_BJ_TIME);
        LunarTextData.trueSunTime = context.getString(R.string.Lunar_TRUE_SUN_TIME);
        LunarTextData.nayin = context.getString(R.string.Lunar_NAYIN);
        LunarTextData.timeLabel = lunarTimeLabel;
        LunarTextData.viewHuangjing = context.getString(R.string.Lunar_VIEW_HUANGJING);

        FestivalData.weekFestivals = loadStringArray(R.array.Oba_wFtv);
        // Only elements are assigned, so solarFestivals must already be allocated with at least 12
        // slots; slot i receives the array whose resource name ends in i+1, e.g. slot 0 gets
        // Oba_sFtv1.
        FestivalData.solarFestivals[0] = loadStringArray(R.array.Oba_sFtv1);
        FestivalData.solarFestivals[1] = loadStringArray(R.array.Oba_sFtv2);
        FestivalData.solarFestivals[2] = loadStringArray(R.array.Oba_sFtv3);
        FestivalData.solarFestivals[3] = loadStringArray(R.array.Oba_sFtv4);
        FestivalData.solarFestivals[4] = loadStringArray(R.array.Oba_sFtv5);
        FestivalData.solarFestivals[5] = loadStringArray(R.array.Oba_sFtv6);
        FestivalData.solarFestivals[6] = loadStringArray(R.array.Oba_sFtv7);
        FestivalData.solarFestivals[7] = loadStringArray(R.array.Oba_sFtv8);
        FestivalData.solarFestivals[8] = loadStringArray(R.array.Oba_sFtv9);
        FestivalData.solarFestivals[9] = loadStringArray(R.array.Oba_sFtv10);
        FestivalData.solarFestivals[10] = loadStringArray(R.array.Oba_sFtv11);
        FestivalData.solarFestivals[11] = loadStringArray(R.array.Oba_sFtv12);

        // The whole raw resource is read as UTF-8 text and handed to RecordLoader in one call; if
        // this step throws, nothing after it gets loaded.
        RecordLoader.load(AppUtils.readTextUtf8(res.openRawResource(R.raw.jnb)));

        Ganzhi.entries = loadStringArray(R.array.JiaziNayin_names);

        // Each GanzhiTables field receives exactly one array resource; renaming a field here needs
        // the matching readers updated, because the assignment order has no effect on the result.
        GanzhiTables.sectionNames = loadStringArray(R.array.HuangLi_AnimalIdx2);
        GanzhiTables.shortNames = loadStringArray(R.array.HuangLi_sfw);
        GanzhiTables.stemBranchName = res.getString(R.string.HuangLi_SUISA_TAG);
        GanzhiTables.sectionTexts = loadStringArray(R.array.HuangLi_Sukuyou);
        GanzhiTables.pillarTexts = loadStringArray(R.array.HuangLi_Sukuyou2);
        GanzhiTables.pillarLabels = loadStringArray(R.array.HuangLi_Sukuyou4);
        GanzhiTables.yearTexts = loadStringArray(R.array.HuangLi_dayglk);
        GanzhiTables.solarTerms = loadStringArray(R.array.HuangLi_moonNames);
        GanzhiTables.elementTexts = loadStringArray(R.array.HuangLi_Gan2);
        GanzhiTables.monthTexts = loadStringArray(R.array.HuangLi_Zhi2);
        GanzhiTables.dayTexts = loadStringArray(R.array.HuangLi_pzbj_zhi);
        GanzhiTables.elementNames = loadStringArray(R.array.HuangLi_Rokuyou);
        GanzhiTables.hourTexts = loadStringArray(R.array.HuangLi_Gan4);
        GanzhiTables.lunarNames = loadStringArray(R.array.gong9_directions);

        // res.getStringArray and loadStringArray return the same data here, because appContext was
        // set to this same context at the start of initData.
        HarmonyChecker.clashPairs = res.getStringArray(R.array.HuangLiUtil_CalConv2_RESULTS);
        CalendarText.kyuusei3Names = res.getStringArray(R.array.HuangLiConst_KyuuseiName3);
        CalendarText.sukuyou3Names = res.getStringArray(R.array.HuangLiConst_Sukuyou3);
        CalendarText.jcryjNames = res.getStringArray(R.array.HuangLiConst_jcryjList);
        CalendarText.kyuuseiNames = res.getStringArray(R.array.HuangLiConst_KyuuseiName);
        CalendarText.kyuusei2Names = res.getStringArray(R.array.HuangLiConst_KyuuseiName2);

        // zrxNames must already hold at least 12 slots; as above, slot i takes the resource whose
        // name ends in i+1.
        CalendarText.zrxNames[0] = res.getStringArray(R.array.HuangLiConst_zrxNames1);
        CalendarText.zrxNames[1] = res.getStringArray(R.array.HuangLiConst_zrxNames2);
        CalendarText.zrxNames[2] = res.getStringArray(R.array.HuangLiConst_zrxNames3);
        CalendarText.zrxNames[3] = res.getStringArray(R.array.HuangLiConst_zrxNames4);
        CalendarText.zrxNames[4] = res.getStringArray(R.array.HuangLiConst_zrxNames5);
        CalendarText.zrxNames[5] = res.getStringArray(R.array.HuangLiConst_zrxNames6);
        CalendarText.zrxNames[6] = res.getStringArray(R.array.HuangLiConst_zrxNames7);
        CalendarText.zrxNames[7] = res.getStringArray(R.array.HuangLiConst_zrxNames8);
        CalendarText.zrxNames[8] = res.getStringArray(R.array.HuangLiConst_zrxNames9);
        CalendarText.zrxNames[9] = res.getStringArray(R.array.HuangLiConst_zrxNames10);
        CalendarText.zrxNames[10] = res.getStringArray(R.array.HuangLiConst_zrxNames11);
        CalendarText.zrxNames[11] = res.getStringArray(R.array.HuangLiConst_zrxNames12);

        // jcNames follows the same rule: at least 12 preallocated slots, slot i from the resource
        // numbered i+1.
        CalendarText.jcNames[0] = res.getStringArray(R.array.HuangLiConst_jcNames1);
        CalendarText.jcNames[1] = res.getStringArray(R.array.HuangLiConst_jcNames2);
        CalendarText.jcNames[2] = res.getStringArray(R.array.HuangLiConst_jcNames3);
        CalendarText.jcNames[3] = res.getStringArray(R.array.HuangLiConst_jcNames4);
        CalendarText.jcNames[4] = res.getStringArray(R.array.HuangLiConst_jcNames5);
        CalendarText.jcNames[5] = res.getStringArray(R.array.HuangLiConst_jcNames6);
        CalendarText.jcNames[6] = res.getStringArray(R.array.HuangLiConst_jcNames7);
        CalendarText.jcNames[7] = res.getStringArray(R.array.HuangLiConst_jcNames8);
        CalendarText.jcNames[8] = res.getStringArray(R.array.HuangLiConst_jcNames9);
        CalendarText.jcNames[9] = res.getStringArray(R.array.HuangLiConst_jcNames10);
        CalendarText.jcNames[10] = res.getStringArray(R.array.HuangLiConst_jcNames11);
        CalendarText.jcNames[11] = res.getStringArray(R.array.HuangLiConst_jcNames12);

        // hou72Names needs at least 24 preallocated slots, filled from resources numbered 1
        // through 24 in the same i+1 pattern.
        CalendarText.hou72Names[0] = loadStringArray(R.array.HuangLiConst_hou721);
        CalendarText.hou72Names[1] = loadStringArray(R.array.HuangLiConst_hou722);
        CalendarText.hou72Names[2] = loadStringArray(R.array.HuangLiConst_hou723);
        CalendarText.hou72Names[3] = loadStringArray(R.array.HuangLiConst_hou724);
        CalendarText.hou72Names[4] = loadStringArray(R.array.HuangLiConst_hou725);
        CalendarText.hou72Names[5] = loadStringArray(R.array.HuangLiConst_hou726);
        CalendarText.hou72Names[6] = loadStringArray(R.array.HuangLiConst_hou727);
        CalendarText.hou72Names[7] = loadStringArray(R.array.HuangLiConst_hou728);
        CalendarText.hou72Names[8] = loadStringArray(R.array.HuangLiConst_hou729);
        // From index 9 onward the loop reads res.getStringArray directly; since res comes from the
        // same context as appContext, the arrays are identical to what loadStringArray returns.
        CalendarText.hou72Names[9] = res.getStringArray(R.array.HuangLiConst_hou7210);
        CalendarText.hou72Names[10] = res.getStringArray(R.array.HuangLiConst_hou7211);
        CalendarText.hou72Names[11] = res.getStringArray(R.array.HuangLiConst_hou7212);
        CalendarText.hou72Names[12] = res.getStringArray(R.array.HuangLiConst_hou7213);
        CalendarText.hou72Names[13] = res.getStringArray(R.array.HuangLiConst_hou7214);
        CalendarText.hou72Names[14] = res.getStringArray(R.array.HuangLiConst_hou7215);
        CalendarText.hou72Names[15] = res.getStringArray(R.array.HuangLiConst_hou7216);
        CalendarText.hou72Names[16] = res.getStringArray(R.array.HuangLiConst_hou7217);
        CalendarText.hou72Names[17] = res.getStringArray(R.array.HuangLiConst_hou7218);
        CalendarText.hou72Names[18] = res.getStringArray(R.array.HuangLiConst_hou7219);
        CalendarText.hou72Names[19] = res.getStringArray(R.array.HuangLiConst_hou7220);
        CalendarText.hou72Names[20] = res.getStringArray(R.array.HuangLiConst_hou7221);
        CalendarText.hou72Names[21] = res.getStringArray(R.array.HuangLiConst_hou7222);
        CalendarText.hou72Names[22] = res.getStringArray(R.array.HuangLiConst_hou7223);
        CalendarText.hou72Names[23] = res.getStringArray(R.array.HuangLiConst_hou7224);

        // Last assignment; once it returns, every static table this method sets has been filled
        // for the current locale.
        CalendarText.taisui = loadStringArray(R.array._60jz_taisui);
    }

    /**
     * Resolves the id through the static appContext instead of a context argument, so it only
     * works after initData has run, and it reflects whichever context was stored last.
     */
    public static String[] loadStringArray(int resourceId) {
        return appContext.getResources().getStringArray(resourceId);
    }
}
