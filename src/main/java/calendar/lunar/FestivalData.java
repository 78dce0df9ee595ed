/*
 * Static festival tables, left null until they are loaded, with one solar-festival row for each of
 * the 12 months.
 */
package calendar.lunar;

/** 节日表（CalendarDataLoader 载入） */
public final class FestivalData {
	public static String[] weekFestivals;
	public static String[][] solarFestivals = new String[12][];
}
