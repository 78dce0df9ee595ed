/*
 * Mutable date and clock time, with fractional seconds kept as a double.
 */
package almanac.date;

public final class TimeParts{
	
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public double second;
	
}
