/*
 * Static lunar helpers: format a number as a 两/钱 phrase, pick an age-indexed entry from a zipped
 * raw text list, and map a chart's year, month, day and hour to four lookup-table values.
 */
package almanac;

import android.content.Context;

import app.util.StringUtil;
import calendar.SexagenaryIndex;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.WebActivity;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import ganzhi.GanZhiTable;

import org.json.JSONArray;

/** 农历助手 */
public class AlmanacHelper {
	// 转为“几两几钱”的写法
	public static String chineseNumber(int n) {
		// The tens digit feeds the 两 part and the units digit the 钱 part, and zero digits are
		// skipped. So 35 gives numerals[3]两numerals[5]钱, while 0 or a negative n gives an empty
		// string.
		int i = n / 10;
		int j = n % 10;
		String s = "";
		if (i > 0) {
			s += GanZhiTable.numerals[i] + StringUtil.translate("两");
		}
		if (j > 0) {
			s += GanZhiTable.numerals[j] + StringUtil.translate("钱");
		}
		return s;
	}

	// 按性别与序号读取原始资源中的文本列表，再按年龄取出对应条目
	public static String loadFortuneText(Context c, int index, int sex, int age) {
		String jsonStr = WebActivity.readRawZipEntry(c, R.raw.cgsm, "cgsm_" + (sex == 0 ? "man" : "woman") + index + ".txt");
		String json = "";
		try {
			JSONArray fortunes = new JSONArray(jsonStr);
			// List entries start at age 21. Any read, parse or range failure leaves the empty
			// result.
			json = fortunes.getString(age - 21);
		} catch (Exception ex) {
		}
		return json;
	}

	public static int[] calculatePillars(ChartTime time, ChartData data) {
		int[] pillars = new int[4];
		int Y = SexagenaryIndex.getIndex(data.yearGanZhi);
		int M = time.lunarParts[1];
		// When lunarParts[6] is 1, the month steps forward one, wrapping 12 back to 1, before the
		// 1-based month indexes monthValues.
		if (time.lunarParts[6] == 1) {
			M = M + 1 > 12 ? 1 : M + 1;
		}
		pillars[0] = DivinationHelper.yearValues[Y];
		pillars[1] = DivinationHelper.monthValues[M - 1];
		int D = time.lunarParts[2];
		// When lunarParts[3] is 23, the day moves forward one, wrapping to 1 past 30 or past
		// lunarParts[7]. For example, day 29 with lunarParts[7] of 29 becomes 1.
		if (time.lunarParts[3] == 23) {
			if (D + 1 > 30) {
				D = 1;
			} else if (D + 1 > time.lunarParts[7]) {
				D = 1;
			} else
				D = D + 1;
		}
		pillars[2] = DivinationHelper.dayValues[D - 1];
		pillars[3] = DivinationHelper.hourValues[data.hourBranch];
		return pillars;
	}

}
