/*
 * Static almanac text tables, left null until they are loaded. The hou72Names table has 24 rows,
 * one per solar term, for the 72 pentads.
 */
package ganzhi2;

/** 黄历文字表（CalendarDataLoader 载入） */
public final class CalendarText {
	public static String[] kyuusei3Names, sukuyou3Names, jcryjNames, kyuuseiNames, kyuusei2Names, taisui;
	public static String[][] zrxNames = new String[12][];
	public static String[][] jcNames = new String[12][];
	public static String[][] hou72Names = new String[24][];
}
