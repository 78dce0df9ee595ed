package ganzhi2;

/** 九星名与五行（一白水……九紫火），及黄历文字表 */
public final class CalendarText {
	public static String[] dayDoorTexts = { "一白", "二黑", "三碧", "四绿", "五黄", "六白", "七赤", "八白", "九紫" };
	public static String[] dayStarLines = { "水", "土", "木", "木", "土", "金", "金", "土", "火" };
	public static String[] kyuusei3Names, sukuyou3Names, jcryjNames, kyuuseiNames, kyuusei2Names, taisui;
	public static String[][] zrxNames = new String[12][];
	public static String[][] jcNames = new String[12][];
	public static String[][] hou72Names = new String[24][];
}
