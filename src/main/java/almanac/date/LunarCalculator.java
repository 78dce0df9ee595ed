/*
 * Builds one lunar year's month table, running from the winter solstice of year-1 to the winter
 * solstice of year. It first takes 25 solar-term days, then 15 new-moon days starting with the
 * month that holds the first solstice. From these it finds the leap month, the month lengths and
 * the month names. Results are kept in a small shared cache.
 */
package almanac.date;

import com.nlf.calendar.util.ShouXingUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import ganzhi.GanZhiTable;

/** 农历年表（寿星万年历定气定朔，节气与合朔由 cn.6tail:lunar 的 ShouXingUtil 计算）：冬至(year-1) 至 冬至(year) */
public final class LunarCalculator {

	/**
	 * Access-ordered LinkedHashMap whose removeEldestEntry drops the least recently used year once
	 * more than 32 are held.
	 */
	private static final Map<Integer, LunarYearTable> cache = new LinkedHashMap<Integer, LunarYearTable>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, LunarYearTable> eldest) {
			return size() > 32;
		}
	};

	/**
	 * synchronized because every caller shares the one unsynchronized cache.
	 */
	public static synchronized LunarYearTable calculateYear(int year) {
		LunarYearTable table = cache.get(year);
		if (table != null) {
			return table;
		}
		table = new LunarYearTable();
		// 冬至起 25 个中气、节气所在日，J2000 起算的日数（北京时间）
		double[] terms = table.accumulator.coefficients;
		for (int i = 0; i < 25; i++) {
			// Each step of i adds 1/24 of a turn (15°). With i=0 at 18/24 turn past the 1999
			// spring equinox, terms[0] is the solstice of year-1 and terms[24] is the solstice of
			// year.
			double t = ShouXingUtil.saLonT((year - 2000 + (18 + i) / 24.0) * 2 * Math.PI) * 36525;
			// Subtracts ΔT, adds 1/3 day for Beijing time, then rounds to a whole day.
			terms[i] = Math.floor(t - ShouXingUtil.dtT(t) + 1 / 3.0 + 0.5);
		}
		// 合朔日，首月为含冬至之月
		double w = ShouXingUtil.calcShuo(terms[0]);
		// A new moon after the solstice means the solstice lies in the previous month, so the
		// search steps back one mean month.
		if (w > terms[0]) {
			w -= 29.5306;
		}
		for (int i = 0; i < 15; i++) {
			table.weights[i] = ShouXingUtil.calcShuo(w + 29.5306 * i);
		}
		// 无中气置闰：冬至到冬至间有 13 个月时，第一个不含中气的月为闰月
		if (table.weights[13] <= terms[24]) {
			int i = 1;
			// Month i should hold middle term terms[2i]. The first month that ends on or before
			// that term has no middle term and becomes the leap month.
			while (table.weights[i + 1] > terms[2 * i] && i < 13) {
				i++;
			}
			table.mode = (byte) i;
		}
		for (int i = 0; i < 14; i++) {
			table.counts[i] = (int) (table.weights[i + 1] - table.weights[i]);
			// 首月为十一月，闰月沿用上月之名
			int seq = i - (table.mode != 0 && i >= table.mode ? 1 : 0);
			// i=0 gives (0+10)%12 = 10, which is 十一 in the table.
			table.values[i] = GanZhiTable.lunarMonthNames[(seq + 10) % 12];
		}
		cache.put(year, table);
		return table;
	}
}
