/*
 * Holds one date's calendar values as mutable public fields in a single serializable object. Its
 * only behaviour is trimFields, which strips surrounding whitespace from the three text fields.
 */
package almanac.date;

import java.io.Serializable;

public final class DateFields implements Serializable {
	
	/**
	 * Starts false. Of the other flags, ready starts true while cached and dirty start false.
	 */
	public boolean enabled = false;
	
	public String termTime;
	
	public String namePinyin;
	
	public String lookupKey; 
	public String shortName;
	
	public boolean isLeapMonth;
	
	public int lunarMonth; 
	
	public int yearNumber;
	public int monthNumber;
	public int dayNumber;
	
	public int dayStem;
	public int dayBranch;
	
	public int hour;
	public int lunarDay;
	public int second;
	public int millis;
	public int timezone; 
	public int dstShift; 
	
	public boolean leap; 
	
	public String monthName;

	/**
	 * Starts at -1 rather than the default 0, so a new object holds a value outside the
	 * non-negative range an index takes.
	 */
	public int cacheIndex = -1;
	public int termIndex; 
	public boolean ready = true;	
	public boolean cached = false;	
	public boolean dirty = false;	
	
	public String note; 
	
	/**
	 * Replaces each of the three text fields with its trimmed copy. They start as empty strings,
	 * so this throws NullPointerException only if a caller has set one to null.
	 */
	public void trimFields(){
		this.primaryText = this.primaryText.trim();
		this.secondaryText = this.secondaryText.trim();
		this.tertiaryText = this.tertiaryText.trim();
	}
	
	public String primaryText = "";
	public String secondaryText = "";
	public String tertiaryText = "";

	public String countryCode; 
	
	public String eventName;
	
	public String zodiacName;
	
	public String festival; 
	
	public int dayOfYear;
	
	public int century; 
	public int decade; 
	public int season;
	public int quarter; 
	
	public int dayOfWeek;
	public int lunarYear;
	
	public int solarTerm;
	
	public String lunarPhase;
	public String holidayText;
	
	public String yearGanZhi; 
	
	public double julianDay;
	public double longitude;
	public double latitude;
	public String monthGanZhi;
	public int offsetMinutes;
	
	public int monthBranch;
	public int monthStem;
	
	/**
	 * Static, so every instance shares one value, and it is not written out when an instance is
	 * serialized.
	 */
	public static String defaultLabel;
	public int dayIndex; 
	public String ganzhi; 
	public int cycle; 
	public int phase; 
	public String dayGanZhi;
	
	public int lunarMonthDays;
	
	public int yearStem;
	public int yearBranch;
	public String lunarMansion;
	public String sign;
	
	public int rank;
	public double fraction;
	
	public int startIndex;
	
}
