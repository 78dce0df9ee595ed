/*
 * Builds the HTML for a four-pillar chart panel as one string. renderPanel walks the year, month,
 * day and hour pillars of ChartData and emits one table row per topic. It calls renderStem and
 * renderBranch for the pillar cells, the twelve-stage and nayin lookups for two more rows, and
 * renderNotes for the stem and branch notes section. The day stem is the reference passed to every
 * ten-god and twelve-stage lookup. Cells for the luck pillar, the flowing year and the
 * flowing-month stems are emitted empty with ids or classes. The methods are static and keep no
 * state between calls.
 */
package com.brinevik.ytbz.almanac;

import com.brinevik.ytbz.bazi.BranchRelations;
import com.brinevik.ytbz.bazi.StemCombinations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;
import ganzhi.Ganzhi;
import ganzhi.GanZhiTable;
import app.util.BaZiTables;
import app.util.StringUtil;

public class XiPanHtml {
	
	/**
	 * 输出排盘面板内容
	 */
	public static String renderPanel(ChartTime chartTime, ChartData chartData) {
		// The markup is built by repeated string concatenation, so the order of the appends below
		// is the order of the rows and cells in the page.
		String html = "<div id=\"xiPanContainer\">";
		html += "<table id=\"xiPanTable\">"; // 表格
		
		// ===== 表头 =====
		html += "<tr class=\"xipan_header\">";
		html += "<td></td>";
		html += "<td>年柱</td>";
		html += "<td>月柱</td>";
		html += "<td>日柱</td>";
		html += "<td>时柱</td>";
		html += "<td id=\"daXiaoYunTitle\">大运</td>";
		html += "<td>流年</td>";
		html += "</tr>"; // ===== 表头 =====
		
		// ========
		html += "<tr>"; // <公历交运>
		html += "<td></td>";
		html += "<td colspan=\"4\" style=\"border-right:1px solid #ccc;\">";
		html += "公历" + chartData.daYunStartText + "交运";
		html += "</td>";
		html += "<td id=\"topDaYunHeader\"></td>";
		html += "<td id=\"topLiuNianHeader\"></td>";
		html += "</tr>"; // </公历交运>
		
		// ========
		html += "<tr>"; // <天干> + <八字排盘> + <大运天干> + <流年天干>
		html += "<td>天干</td>";
		html += renderStem(true, chartData.dayStem, chartData.yearStem);
		html += renderStem(true, chartData.dayStem, chartData.monthStem);
		// The day stem is the reference for every ten-god lookup, so its own cell shows a fixed 日
		// label instead of going through renderStem.
		html += "<td class=\"xipan_gan\"><label>" + BaziPage.colorStem(GanZhiTable.stems[chartData.dayStem]) + "</label><span>日</span></td>";
		html += renderStem(true, chartData.dayStem, chartData.hourStem);
		html += "<td  class=\"xipan_gan\" id=\"xipan_yungan\"></td>"; // 大运天干
		html += "<td  class=\"xipan_gan\" id=\"xipan_liuniangan\"></td>"; // 流年天干
		html += "</tr>"; // </天干> + <八字排盘> + <大运天干> + <流年天干>
		
		// ========
		html += "<tr>"; // <地支> + <八字排盘> + <大运地支> + <流年地支>
		html += "<td>地支</td>";
		html += renderBranch(true, chartData.dayStem, chartData.yearBranch, chartData.yearHiddenStems);
		html += renderBranch(true, chartData.dayStem, chartData.monthBranch, chartData.monthHiddenStems);
		html += renderBranch(true, chartData.dayStem, chartData.dayBranch, chartData.dayHiddenStems);
		html += renderBranch(true, chartData.dayStem, chartData.hourBranch, chartData.hourHiddenStems);
		html += "<td id=\"xipan_yunzhi\"class=\"xipan_zhi\"></td>"; // 大运地支
		html += "<td id=\"xipan_liunianzhi\"class=\"xipan_zhi\"></td>"; // 流年地支
		html += "</tr>"; // </地支> + <八字排盘> + <大运地支> + <流年地支>
		
		// ========
		html += "<tr class=\"xing_yun\">"; // <星运> + <八字排盘> + <大运星运> + <流年星运>
		html += "<td>星运</td>";
		// Each twelve-stage value is looked up from the day stem against one pillar's branch, in
		// year, month, day, hour order.
		String xY = BaZiTables.getTwelveStage(chartData.dayStem, chartData.yearBranch);
		html += "<td>" + xY + "</td>";
		xY = BaZiTables.getTwelveStage(chartData.dayStem, chartData.monthBranch);
		html += "<td>" + xY + "</td>";
		xY = BaZiTables.getTwelveStage(chartData.dayStem, chartData.dayBranch);
		html += "<td>" + xY + "</td>";
		xY = BaZiTables.getTwelveStage(chartData.dayStem, chartData.hourBranch);
		html += "<td>" + xY + "</td>";
		html += "<td id=\"xipan_yunxing\"></td>"; // 大运星运
		html += "<td id=\"xipan_liunianxing\"></td>"; // 流年星运
		html += "</tr>"; // </星运> + <八字排盘> + <大运星运> + <流年星运>
		
		// ========
		html += "<tr class=\"nayin\">";  // <纳音> + <八字排盘> + <大运纳音> + <流年纳音>
		html += "<td>纳音</td>";
		String nY = Ganzhi.findEntryByKeyword(chartData.yearGanZhi);
		html += "<td>" + nY + "</td>";
		nY = Ganzhi.findEntryByKeyword(chartData.monthGanZhi);
		html += "<td>" + nY + "</td>";
		nY = Ganzhi.findEntryByKeyword(chartData.dayGanZhi);
		html += "<td>" + nY + "</td>";
		nY = Ganzhi.findEntryByKeyword(chartData.hourGanZhi);
		html += "<td>" + nY + "</td>";
		html += "<td id=\"xipan_yunnayin\"></td>"; // 大运纳音
		html += "<td id=\"xipan_liuniannayin\"></td>"; // 流年纳音
		html += "</tr>"; // </纳音> + <八字排盘> + <大运纳音> + <流年纳音>
		
		// ======= <流月> =======
		html += "<tr class=\"liu_yue\">";
		html += "<td>流月</td>";
		html += "<td colspan=\"6\">";
		html += "<table id=\"liuyue_table\">";
		html += "<tr class=\"liuyue_gan\">";
		// Twelve empty stem cells for the flowing months, matched one-to-one with the twelve
		// branch cells below.
		for (int k = 0; k < 12; k++) {
			html += "<td></td>";
		}
		html += "</tr>";
		html += "<tr class=\"liuyue_zhi\">";
		// m is incremented before use, so the branch indices run 2, 3 … 11, then wrap through the
		// modulo to 0 and 1, giving twelve cells.
		int m = 1;
		for (int k = 0; k < 12; k++) {
			m++;
			m %= 12;
			String name = GanZhiTable.branches[m];
			html += "<td>" + BaziPage.colorBranch(name) + "</td>";
		}
		html += "</tr>";
		html += "</table>";
		html += "</td>";
		html += "</tr>"; // ====== <流月> =======
		
		html += "</table>"; // </表格>
		
		// ======= <大运> =======
		html += "<p class=\"dayun_liunian_header\">点击大运和流年的干支可切换到上面</p>";
		html += "<table id=\"dayun_table\">";
		int yearOffset = chartData.yearOffset;
		int startYear = chartData.daYunStart.year; // 开始年份
		// start is the gap in years between the first luck-pillar year and yearOffset. For
		// example, yearOffset 1990 and startYear 1997 give 7, so a pre-luck column labelled 1-7 is
		// added.
		int start = startYear - yearOffset; // 距离起运年的年数
		boolean shouldPre = (start > 0);
		html += "<tr class=\"dayun_startyear\">";
		html += "<td nowrap=\"1\" class=\"first-td\">大运</td>";
		if (shouldPre) {
			html += "<td year=\"" + yearOffset + "\">";
			// When start is exactly 1, the label depends on yearOffset compared with dayIndex. If
			// yearOffset is smaller, start drops to 0 and the column reads 0岁, so the first pillar
			// then shows age 1 instead of 2.
			if (start > 1) html += "1-" + start;
			else {
				if (chartData.yearOffset < chartData.dayIndex) {
					start--;
					html += "0岁";
				} else {
					html += "1岁";
				}
			}
			html += "<br/>" + yearOffset + "</td>";
		}
		// The first pillar's age is one past start. In the 1997 example the pillars read 8岁/1997,
		// 18岁/2007 and so on, each step adding 10 to both. With no pre-luck column and start 0,
		// the first pillar shows 1岁.
		start ++;
		for (int k = 0; k < chartData.daYunPillars.size(); k++) {
			html += "<td year=\"" + startYear + "\">" + start + "岁" + "<br/>" + startYear + "</td>";
			startYear += 10;
			start += 10;
		}
		html += "</tr>";
		html += "<tr class=\"dayun_ganzhi\">"; // <大运> <干支>
		html += "<td class=\"first-td\"></td>";
		// The 运前 cell appears only under the same condition as the pre-luck age column, so the two
		// rows stay column-aligned.
		if (shouldPre) {
			html += "<td>运<br/>前</td>";
		}
		// Each luck pillar is an int pair: index 0 is the stem index and index 1 is the branch
		// index. The gz attribute carries the joined names for the cell.
		for (int[] shenSha : chartData.daYunPillars) {
			int gan = shenSha[0];
			int zhi = shenSha[1];
			String ganName = GanZhiTable.stems[gan];
			String zhiName = GanZhiTable.branches[zhi];
			html += "<td gz=\"" + ganName + zhiName + "\">" + ganName + "<br/>" + zhiName + "</td>";
		}
		html += "</tr>"; // </大运> <干支>
		html += "</table>";
		
		html += "<table id=\"liunian_table\">"; // 流年干支
		html += "<tr class=\"liunian_header\"></tr>";
		html += "<tr class=\"liunian_ganzhi\"></tr>";
		html += "<tr class=\"sanyuanjiuyun_tr\"><td colspan=\"2\">三元九运</td><td colspan=\"10\" id=\"san_yuan_jiu_yun\"></td></tr>";
		html += "</table>"; // </流年干支>
		html += "</div>";
		// substring(1) drops the first character of the month pillar string before passing it on.
		// The string must therefore be non-empty, or substring throws.
		html += BaziPage.wangXiangHtml(chartData.monthGanZhi.substring(1));
		html += "</div>";
		
		// The notes section and three titled, empty containers are appended after the chart
		// markup.
		html += renderNotes(chartTime, chartData); // 四柱干支留意
		html += BaziPage.groupTitleHtml("当前岁运干支留意", "lzly_container");
		html += "<div class=\"table_section\" id=\"lzly_container\"></div>"; // 干支留意
		
		html += BaziPage.groupTitleHtml("串宫压运", "chuangongyayun_container");
		html += "<div class=\"table_section left-text-content\" id=\"chuangongyayun_container\"></div>"; // 串宫压运
		
		html += BaziPage.groupTitleHtml("当前大运各流年留意", "dayun_notices_container");
		html += "<div class=\"table_section\" id=\"dayun_notices_container\"></div>"; // 大运各流年

		return html;
	}
	
	//================ 栏目，如年月日时 ================
	
	/**
	 * 输出一个天干栏目
	 * @param withTD 是否用<td></td>包含
	 * @param stem 天干
	 * @param gan 本干
	 * @return 天干栏目内容
	 */
	public static String renderStem(boolean withTD, int stem, int gan) {
		// stem is the reference (the day stem from renderPanel) and gan is the pillar's own stem.
		// The ten-god index of the pair is turned into the HTML shown under the stem name.
		String s;
		String name = GanZhiTable.stems[gan];
		Integer shenShaId = BaZiTables.tenGodIndex(stem, gan);
		String driverClass = BaZiTables.relationHtml(shenShaId, 1);
		// withTD only controls the surrounding td. The label and span content is identical either
		// way.
		if (withTD) {
			s = "<td class=\"xipan_gan\">"; // with <td></td>
		} else {
			s = "";
		}
		s += "<label>" + BaziPage.colorStem(name) + "</label><span>" + driverClass + "</span>";
		if (withTD) {
			s += "</td>";
		}
		return s;
	}
	
	/**
	 * 输出地支栏目，包括地支名和藏干
	 * @param withTD 是否用<td></td>包含
	 * @param stem 天干
	 * @param zhi 本支
	 * @param gans 藏干
	 * @return 地支栏目，包括地支名和藏干
	 */
	public static String renderBranch(boolean withTD, int stem, int zhi, int[] gans) {
		// Each hidden stem in gans gets its own ten-god fragment relative to stem, in array order.
		// gans must not be null, since the for-each loop dereferences it.
		String p;
		String name = GanZhiTable.branches[zhi];
		if (withTD) {
			p = "<td class=\"xipan_zhi\">";
		} else {
			p = "";
		}
		p += "<label>" + BaziPage.colorBranch(name) + "</label><span>";
		for (int gan : gans) {
			Integer shenShaId = BaZiTables.tenGodIndex(stem, gan);
			String driverClass = BaZiTables.relationHtml(shenShaId, 1);
			p += driverClass;
		}
		// 不够三个，用空格补齐
		for (int k = gans.length; k < 3; k++) {
			p += "<span>&emsp;</span>";
		}
		p += "</span>";
		if (withTD) {
			p += "</td>";
		}
		return p;
	}
	
	// ======= 四柱干支留意 =======
	/**
	 * 输出四柱干支留意
	 * @param chartTime
	 * @param chartData
	 * @return 四柱干支留意
	 */
	private static String renderNotes(ChartTime chartTime, ChartData chartData) {
		// The notes block has two labelled paragraphs, one for stems and one for branches. Each
		// label is passed through translate, and each body comes from its analyzer with the last
		// two arguments null.
		String html = BaziPage.groupTitleHtml("四柱干支留意", "szly_container");
		html += "<div class=\"table_section\" id=\"szly_container\">";
		html += "<p><label>[" + StringUtil.translate("天干留意") + "]：</label>";
		html += StemCombinations.analyze(chartTime, chartData, null, null); // 天干
		
		// 地支
		html += "<p><label>[" + StringUtil.translate("地支留意") + "]：</label>";
		html += BranchRelations.analyze(chartTime, chartData, null, null);
		
		html += "</div>"; // 四柱干支
		return html;
	}
	
}
