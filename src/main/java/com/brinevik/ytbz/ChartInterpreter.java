/*
 * Holds one instance of each shensha rule and applies them to a chart. interpret hands every rule,
 * in list order, the chart time, the chart's annotations and the chart itself. getRule finds a
 * rule by its starCode, and getRuleText looks up the rule's explanation in the raw shensha
 * resource.
 */
package com.brinevik.ytbz;

import android.app.Activity;

import app.AppUtils;
import app.fortune.gate.*;
import app.fortune.pillar.*;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

import java.util.Arrays;
import java.util.List;

/** 神煞规则表：按 starCode 升序，每条规则一个实例 */
public class ChartInterpreter {
	/**
	 * Arrays.asList gives a fixed-size list: set works, but add and remove throw. The list's order
	 * is the order in which rules run in interpret and the order in which getRule searches. So a
	 * rule that reads annotations written by another rule must come after it.
	 */
	public static final List<BaseRule> LIST = Arrays.asList(
			new NobleStarRule(),
			new TaiJiNobleStar(),
			new StemHarmonyRule(),
			new MonthBirthRule(),
			new ThreeNoblemanStar(),
			new FortuneStarRule(),
			new WisdomRule(),
			new NobleRule(),
			new StemClashRule(),
			new FiveElementRule(),
			new ScholarHallRule(),
			new VirtueTalentRule(),
			new HorseStarRule(),
			new TriadRule(),
			new PowerStarRule(),
			new WifeWealthRule(),
			new GoldGodRule(),
			new PrecedingBranchRule(),
			new FuStarRule(),
			new ArchedSalaryRule(),
			new DayBranchRule(),
			new ThreeHarmonyRule(),
			new SheepBladeRule(),
			new ScholarRule(),
			new ConflictStarRule(),
			new DisasterRule(),
			new HookStrangleRule(),
			new HarmonyRule(),
			new YuanChenRule(),
			new EmptyVoidRule(),
			new TenEvilsStar(),
			new PeachBlossomStar(),
			new PillarPairRule(),
			new YinYangMismatchRule(),
			new FourAbandonedStar(),
			new SpouseHarmRule(),
			new PillarCountRule(),
			new BrokenWordStar(),
			new StemCountRule(),
			new StickPunishmentRule(),
			new CrookedLegStar(),
			new YearPillarRule(),
			new BranchStemRule(),
			new HongLuanRule(),
			new BranchClashRule(),
			new SolarTermRule(),
			new BranchMatchRule(),
			new MonthLocatedRule(),
			new SkyKitchenNobleStar(),
			new DayStemStarRule(),
			new ThroneRule(),
			new FourAbandonedDayStar(),
			new FourVoidStar(),
			new VoidRouteRule(),
			new CrossStarRule(),
			new DarkProsperityStar(),
			new DualStarRule(),
			new MaiErGate(),
			new PengMingGate(),
			new TangHuoGate(),
			new PillarMatchStarRule(),
			new PillarPairStarRule(),
			new DuanMingGate(),
			new BranchCharStarRule(),
			new PersonListStarRule(),
			new TripleBranchStarRule(),
			new MonthTableStarRule(),
			new GoldLockStarRule(),
			new SeasonStarRule(),
			new SeasonMonthStarRule(),
			new SeasonSymbolStarRule(),
			new SeasonEventStarRule(),
			new BranchRelationStarRule(),
			new MonthPeriodStarRule(),
			new JiJiaoSeasonGate(),
			new YanWangGate(),
			new JiangJunJianGate(),
			new SiJiGate(),
			new SiZhuGate(),
			new ZhiNanGate(),
			new XueRenGate(),
			new JiBaiGate(),
			new QuMingGate(),
			new DuanChangGate(),
			new LeiGongGate(),
			new QianRiGate(),
			new LuoJingGate(),
			new ChildLossGate(),
			new BaiHuGate(),
			new TieSheGate(),
			new DuoEGate(),
			new JiJiaoGate(),
			new LiuXiaGate(),
			new JinSuoGate());

	/**
	 * All rules share chart.annotations, so each rule sees what earlier rules added. This method
	 * does not clear the annotations, so calling it twice on one chart runs every rule on that
	 * chart again.
	 */
	public static void interpret(ChartTime chartTime, ChartData chart) {
		for (BaseRule rule : LIST) {
			rule.evaluate(chartTime, chart.annotations, chart);
		}
	}

	/**
	 * Linear scan that returns the first rule with that starCode, or null when none matches. If
	 * two rules shared a code, the later one would never be returned.
	 */
	public static BaseRule getRule(Activity activity, int starCode) {
		for (BaseRule rule : LIST) {
			if (rule.starCode == starCode) {
				return rule;
			}
		}
		return null;
	}

	// R.raw.shensha 每行一条：<code>\t<text>
	public static String getRuleText(Activity activity, int starCode) {
		// Reads and splits the whole resource on every call.
		String text = AppUtils.readTextUtf8(activity.getResources().openRawResource(R.raw.shensha));
		// The tab is part of the key, so code 10 does not match a line for code 101. With no
		// matching line the result is an empty string.
		String key = starCode + "\t";
		for (String line : text.split("\n")) {
			if (line.startsWith(key)) {
				return line.substring(key.length());
			}
		}
		return "";
	}
}
