/*
 * Drives 排盘 end to end through the UI. Each case types a name and a solar birth time, taps the
 * chart button, and reads the started intent's extras and the chart kept in the static
 * PaiPanResultActivity.baZiData. The checks cover the four pillars, 大运 direction and start, the 神煞
 * notes per pillar, the gate notes and the HTML pages. Because results come from static fields,
 * each set of checks must follow its own paiPan call. One case calls the ten-god table directly.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.util.BaZiTables;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartNote;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 排盘 through MingLiInputPage's own task (issue 5); expected pillars and 大运 checked against cn.6tail lunar. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/** Types a name, enters a solar birth (y, m, d, h, mi, s) in the date input dialog, taps 排盘; returns the started intent. */
	private static Intent paiPan(String name, int... date) {
		MainActivity main = AppRun.start().get();
		((EditText) main.findViewById(R.id.nameView)).setText(name);
		// The birth fields pass straight through as varargs, so callers give six numbers.
		AppRun.typeSolarDate(main, date);
		main.findViewById(R.id.paiPanButton).performClick();
		// The intent is read after the click, so it is the one the chart button started.
		return AppRun.resultIntent(main);
	}

	/** The 神煞 of one row as "label[category title]" items. */
	private static String notes(List<?> row) {
		StringBuilder out = new StringBuilder();
		for (Object o : row) {
			ChartNote note = (ChartNote) o;
			// Each item ends with a space, so a contains check can match one whole bracketed item.
			// In each item the category names the stem or part the rule reads from, and the title
			// names where the star lands. An empty row gives an empty string.
			out.append(note.label).append('[').append(note.category).append(' ').append(note.title).append("] ");
		}
		return out.toString();
	}

	private static String pillars(ChartData chart) {
		// Year, month, day and hour pillars, joined by single spaces in the same order as the
		// expected strings.
		return chart.yearGanZhi + " " + chart.monthGanZhi + " " + chart.dayGanZhi + " " + chart.hourGanZhi;
	}

	@Test
	public void paiPanGivesPillarsDaYunShenShaAndChengGu() {
		Intent intent = paiPan("张三", 1990, 5, 17, 10, 0, 0);
		ChartData chart = PaiPanResultActivity.baZiData;
		assertEquals("张三", PaiPanResultActivity.paiPanInfo.id);
		// The mingZhao extra holds its two characters separated by a newline.
		assertEquals("乾\n造", intent.getStringExtra("mingZhao"));
		assertEquals("庚午 辛巳 壬午 乙巳", pillars(chart));
		// The baZi extra has two lines, stems then branches, with full-width spaces between them.
		// Each line ends with a void note: 年空 on the stem line and 日空 on the branch line.
		assertEquals("庚　辛　壬　乙　年空戌亥\n午　巳　午　巳　日空申酉", intent.getStringExtra("baZi"));
		// 阳年男命顺行：首运为月柱之后的壬午，6年7个月13天后（1996-12-31）交运
		assertTrue(chart.daYunForward);
		assertEquals("壬午", chart.daYunNames.get(0));
		// The start text doubles as the failure message, so a wrong date gets printed.
		assertTrue(chart.daYunStartText, chart.daYunStartText.startsWith("1996-12-31"));
		// 天乙贵人：年干庚见午（年、日支），日干壬见巳（月、时支）
		String year = notes(chart.annotations.yearNotes), month = notes(chart.annotations.monthNotes);
		assertTrue(year, year.contains("天乙贵人[庚 年柱支]"));
		assertTrue(month, month.contains("天乙贵人[壬 月柱支]"));
		// 小儿关煞：急脚煞（庚辛见巳午）成立；汤火关（子午卯酉年见午时）不成立，时支是巳
		String gates = notes(chart.annotations.extraNotes);
		assertTrue(gates, gates.contains("急脚煞[年柱干 时柱支]"));
		assertFalse(gates, gates.contains("汤火关"));
		String page0 = intent.getStringExtra("HTML_CONTENT");
		assertTrue(page0.contains("急脚煞") && page0.contains("天乙贵人"));
		assertTrue(page0.contains("悬针"));  // 辛、午、午：悬针之字见三个
		// 称骨：庚午年九钱 + 四月九钱 + 廿三八钱 + 巳时一两六钱 = 四两二钱
		String tieKou = intent.getStringExtra("TIE_KOU_HTML");
		assertTrue(tieKou.contains("骨重四两二钱[年九钱，月九钱，日八钱，时一两六钱]"));
	}

	@Test
	public void aYinYearManRunsBackwardAndMeetsTangHuoGate() {
		paiPan("李四", 2021, 7, 10, 14, 0, 0);
		ChartData chart = PaiPanResultActivity.baZiData;
		assertEquals("辛丑 乙未 己未 辛未", pillars(chart));
		// 阴年男命逆行：首运为月柱之前的甲午
		assertFalse(chart.daYunForward);
		assertEquals("甲午", chart.daYunNames.get(0));
		// Only the prefix is checked, which leaves the exact day anywhere from the 20th to the
		// 29th of August.
		assertTrue(chart.daYunStartText, chart.daYunStartText.startsWith("2022-08-2"));
		// 汤火关：辰戌丑未年见未时
		String gates = notes(chart.annotations.extraNotes);
		assertTrue(gates, gates.contains("汤火关[年柱支 时柱支]"));
	}

	@Test
	public void hourInTheYearGroupYearStemAndYearNaYinReachTheirStars() {
		paiPan("王五", 1974, 4, 11, 16, 0, 0);
		ChartData chart = PaiPanResultActivity.baZiData;
		assertEquals("甲寅 戊辰 壬午 戊申", pillars(chart));
		// 寅申巳亥年见申时：和尚关、埋儿关（时支申也在年支一组里）
		String gates = notes(chart.annotations.extraNotes);
		// Both gates come from one rule: the hour branch 申 belongs to the same year group as 寅.
		assertTrue(gates, gates.contains("和尚关(休庵关)[年柱支 时柱支]"));
		assertTrue(gates, gates.contains("埋儿关[年柱支 时柱支]"));
		// 取命关：年干甲见申时（日干壬不合）
		assertTrue(gates, gates.contains("取命关[年柱干 时柱支]"));
		// 天罗地网：年柱纳音大溪水（水），月支辰为地网
		String month = notes(chart.annotations.monthNotes);
		assertTrue(month, month.contains("地网[年柱支纳音 月柱支]"));
	}

	@Test
	public void hourGatesAndBrokenWordStarCountAsTheirTablesSay() {
		Intent intent = paiPan("赵六", 1979, 5, 15, 14, 0, 0);
		assertEquals("己未 己巳 壬午 丁未", pillars(PaiPanResultActivity.baZiData));
		// 亥卯未年见未时为短命关；夏生见未时为浴盆关
		String gates = notes(PaiPanResultActivity.baZiData.annotations.extraNotes);
		assertTrue(gates, gates.contains("短命关[年柱支 时柱支]"));
		assertTrue(gates, gates.contains("浴盆关[月柱支 时柱支]"));
		// 破字煞要未、申齐见：两个未而无申不算
		assertFalse(intent.getStringExtra("HTML_CONTENT").contains("破字煞"));

		// intent is reassigned, so the second chart is checked against its own page and the
		// refreshed static chart.
		intent = paiPan("赵六", 1984, 10, 15, 18, 0, 0);
		assertEquals("甲子 甲戌 壬午 己酉", pillars(PaiPanResultActivity.baZiData));
		// 子年酉时：象吉与星平会海两表都合，来源不只一家，不标出处
		gates = notes(PaiPanResultActivity.baZiData.annotations.extraNotes);
		assertTrue(gates, gates.contains("鬼门关[年柱支 时柱支]"));
		// 甲、癸、酉须齐见：两个甲加一个酉而无癸不算
		assertFalse(intent.getStringExtra("HTML_CONTENT").contains("破字煞"));
	}

	@Test
	public void tenGodIndexFollowsStemPolarity() {
		// The day stem comes first and the other stem second, numbered 0 for 甲 to 9 for 癸.
		assertEquals(0, BaZiTables.tenGodIndex(4, 4));  // 戊见戊 比肩
		assertEquals(6, BaZiTables.tenGodIndex(0, 6));  // 甲见庚 七杀（阳日，顺数）
		// For a yang day the index is the forward distance from the day stem, wrapping after 9:
		// from 壬 (8) to 甲 (0) is (0 - 8 + 10) % 10 = 2.
		assertEquals(2, BaZiTables.tenGodIndex(8, 0));  // 壬见甲 食神（阳日，绕过癸）
		assertEquals(6, BaZiTables.tenGodIndex(1, 7));  // 乙见辛 七杀（阴日见阴干）
		// For a yin day, a stem of the same polarity also gives its distance (乙 to 辛 is 6). An
		// opposite one lands two places further on: 乙 to 庚 is 5 and gives 7, and 癸 to 壬 is 9 and
		// gives (9 + 2) % 10 = 1.
		assertEquals(7, BaZiTables.tenGodIndex(1, 6));  // 乙见庚 正官（阴日见阳干）
		assertEquals(9, BaZiTables.tenGodIndex(3, 0));  // 丁见甲 正印（阴日，绕过癸）
		assertEquals(1, BaZiTables.tenGodIndex(9, 8));  // 癸见壬 劫财
		assertEquals("正印", BaZiTables.getTenGod(9, 0));
	}

	@Test
	public void yearBranchBreakingTwoPillarsShowsBothBreaks() {
		Intent intent = paiPan("王五", 1984, 9, 20, 18, 0, 0);
		assertEquals("甲子 癸酉 丁巳 己酉", pillars(PaiPanResultActivity.baZiData));
		// 细盘 地支留意：年支子破月支酉，也破时支酉
		String xiPan = intent.getStringExtra("XI_PAN_HTML");
		// The year branch is compared with the month and the hour separately, so one 子 against two
		// 酉 gives two entries, each labelled with its pillar pair.
		assertTrue(xiPan, xiPan.contains("年月</span>子<span class=\"warn_red\">破</span>酉")
				&& xiPan.contains("年时</span>子<span class=\"warn_red\">破</span>酉"));
	}
}
