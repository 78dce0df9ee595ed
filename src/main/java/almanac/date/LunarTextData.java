/*
 * Builds a table for one Gregorian month with a DateFields entry per day. Days are counted from
 * Julian Day 2451545. Each day gets its lunar date from the year spans and any solar term that
 * falls on it, with the term's time. It also gets year, month and day stems and branches. The year
 * and month pillars change on the last jie (节) reached. Finished tables are cached per month.
 */
package almanac.date;

import com.nlf.calendar.LunarYear;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ganzhi.GanZhiTable;

/** 公历月历：每日的农历日期、节气及其时刻、年月日干支（北京时间） */
public final class LunarTextData {

	public static String leapTag, dayTimeLong, sunningTimeLong, lunarTime, bjTime, trueSunTime, nayin, timeLabel, viewHuangjing;

	/**
	 * Access-ordered map keyed y*100+m, so May 2023 is 202305. A get moves its entry to the end,
	 * and a put that brings the map to 241 entries drops the least recently used one.
	 */
	private static final Map<Integer, DateTable> cache = new LinkedHashMap<Integer, DateTable>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, DateTable> eldest) {
			return size() > 240;
		}
	};

	/**
	 * Synchronized because even a get reorders the access-ordered cache. Callers share the cached
	 * table that is returned.
	 */
	public static synchronized DateTable loadMonth(int y, int m) {
		DateTable table = cache.get(y * 100 + m);
		if (table != null) {
			return table;
		}
		table = new DateTable();
		table.year = y;
		table.month = m;
		table.day = (int) (JulianDay.fromDate(y, m, 1.5) - 2451545);
		table.size = (int) (JulianDay.fromDate(y, m + 1, 1.5) - 2451545) - table.day;
		// 前一年、本年、下一年的冬至到冬至
		LunarYearTable[] spans = { LunarCalculator.calculateYear(y - 1), LunarCalculator.calculateYear(y), LunarCalculator.calculateYear(y + 1) };
		List<String> monthNames = Arrays.asList(GanZhiTable.lunarMonthNames);
		for (int i = 0; i < table.size; i++) {
			DateFields f = table.days[i];
			int d = table.day + i;
			f.startIndex = JulianDay.toDate(d + 2451545).day;

			// Entries 0 and 24 of the middle year's coefficients bound the span. A day before
			// entry 0 uses the previous year, a day before entry 24 uses this year, and any later
			// day uses the next year.
			int span = d < spans[1].accumulator.coefficients[0] ? 0 : d < spans[1].accumulator.coefficients[24] ? 1 : 2;
			// 个别古年份的首月在冬至之后开始
			if (d < spans[span].weights[0]) {
				span--;
			}
			LunarYearTable years = spans[span];
			// Counts down from 13 to the last month whose start day is not after d. For example,
			// weights[3] <= d < weights[4] gives k = 3.
			int k = 13;
			while (years.weights[k] > d) {
				k--;
			}
			f.lunarMonth = monthNames.indexOf(years.values[k]) + 1;
			// Months in the first four slots of a span that are named 11 or 12 belong to the prior
			// lunar year.
			f.lunarYear = y - 1 + span - (k < 4 && f.lunarMonth >= 11 ? 1 : 0);
			f.lunarDay = d - (int) years.weights[k] + 1;
			f.isLeapMonth = years.mode != 0 && k == years.mode;
			f.lunarMonthDays = years.counts[k];

			f.termIndex = -1;
			// 从该年大雪到下一年惊蛰，第 j 项为冬至起第 (j+23)%24 个节气
			List<Double> terms = LunarYear.fromYear(y - 1 + span).getJieQiJulianDays();
			int jie = 0;
			for (int j = 0; j < terms.size(); j++) {
				double jd = terms.get(j);
				int termDay = (int) Math.floor(jd - 2451545 + 0.5);
				if (termDay == d) {
					f.termIndex = (j + 23) % 24;
					String text = JulianDay.format(jd);
					f.termTime = text.substring(text.length() - 8);
				}
				// Even j are jie (节), so jie ends as the last jie on or before d.
				if (j % 2 == 0 && termDay <= d) {
					jie = j;
				}
			}
			// 立春（第 4 项）换年，节换月
			int pillarYear = y - 1 + span - (jie >= 4 ? 0 : 1);
			f.yearStem = Math.floorMod(pillarYear - 4, 10);
			f.yearBranch = Math.floorMod(pillarYear - 4, 12);
			f.yearGanZhi = GanZhiTable.stems[f.yearStem] + GanZhiTable.branches[f.yearBranch];
			// Takes the term count from the solstice and halves it: 大雪 (j=0) gives 0, 小寒 (j=2)
			// gives 1 and 立春 (j=4) gives 2.
			f.monthBranch = ((jie + 23) % 24 + 1) / 2 % 12;
			f.monthStem = (f.yearStem * 2 + 2 + (f.monthBranch + 10) % 12) % 10;
			f.monthGanZhi = GanZhiTable.stems[f.monthStem] + GanZhiTable.branches[f.monthBranch];
			// For d = 0 this gives stem index 4 and branch index 6.
			f.dayStem = Math.floorMod(d + 2451545 + 9, 10);
			f.dayBranch = Math.floorMod(d + 2451545 + 1, 12);
			f.dayGanZhi = GanZhiTable.stems[f.dayStem] + GanZhiTable.branches[f.dayBranch];
		}
		cache.put(y * 100 + m, table);
		return table;
	}
}
