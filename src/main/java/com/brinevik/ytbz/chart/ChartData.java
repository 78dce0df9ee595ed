package com.brinevik.ytbz.chart;

import almanac.date.DateFields;
import almanac.date.DateTable;
import almanac.date.TimeParts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartData {
	public TimeParts timeParts;
	public int[] gregorianParts;
	public int[] lunarParts;
	public boolean isLeap;
	public DateTable solarDate;
	public DateFields lunarDate;

	public String lunarText;
	public String heavenlyStem;
	public String monthGanZhi;
	public String dayGanZhi;
	public String yearGanZhi;
	public int yearOffset;
	public int monthIndex;
	public int dayIndex;
	public int hourIndex;
	public int[] dayPillarParts;

	public GanZhiPillar[] pillars;

	public String hourGanZhi;
	public String kongWang;
	public String sunSign;
	public int zodiac;
	public String[] shenSha;
	public int[] elementCounts;
	public String wuXingText;
	public String[] hiddenStems;

	public boolean isForward;
	
	public int yearNumber;
	public int monthNumber;

	public int[] birthParts;

	public String nominalAge;
	public int age;
	public int startAge;
	public int dayCount;
	public int[] majorLimits;
	public int[] yearlyLimits;
	public int[] lifePalaceIndex;

	public String cycleName;

	public List shenShaList = new ArrayList();
	public List starList = new ArrayList();
	public List transitList = new ArrayList();
	public List noteList = new ArrayList();

	public Map palaceMap = new HashMap(10);
	public Map elementMap = new HashMap(12);
	public Double timeZone;
	public Double[] numericValues;

	public ChartAnnotations annotations;

	public String gender;
	public String birthPlace;
	public String fortuneText;

	public String bodyPalace;
	public int dayStem;
	public int yearBranch;
	public int[] solarParts;
	
}
