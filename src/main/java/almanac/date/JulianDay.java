/*
 * Converts between calendar dates and Julian Day numbers, and formats a Julian Day as text.
 * fromDate is the core conversion, and fromDateTime and toJulianDay fold the time of day into a
 * fractional day before calling it. toDate runs the inverse split of whole day, month and year,
 * with the fraction turned into hours, minutes and seconds. format calls toDate after rounding.
 */
package almanac.date;

/** 儒略日：1582-10-04 及以前用儒略历，1582-10-15 起用格里历；天文纪年（0 = 公元前1年），北京时间 */
public final class JulianDay {

	public static double fromDate(int y, int m, double d) {
		// 588829 is 1582*372 + 10*31 + 15, so dates from 1582-10-15 on use the Gregorian rule.
		// Dates 1582-10-05 to 14 fall to the Julian branch.
		boolean gregorian = y * 372 + m * 31 + Math.floor(d) >= 588829;
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year.
		if (m <= 2) {
			y--;
			m += 12;
		}
		// Gregorian century correction, for example y=2000 gives 2 - 20 + 5 = -13.
		double b = gregorian ? 2 - Math.floor(y / 100.0) + Math.floor(y / 400.0) : 0;
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	public static double fromDateTime(int y, int m, int d, int h, int mi, int s) {
		return fromDate(y, m, d + h / 24.0 + mi / 1440.0 + s / 86400.0);
	}

	public static double toJulianDay(TimeParts t) {
		return fromDate(t.year, t.month, t.day + t.hour / 24.0 + t.minute / 1440.0 + t.second / 86400.0);
	}

	public static TimeParts toDate(double jd) {
		TimeParts t = new TimeParts();
		// Adding 0.5 moves the day boundary from noon to midnight. z is the whole day and f is the
		// fraction of the day.
		double z = Math.floor(jd + 0.5), f = jd + 0.5 - z, a = z;
		// 2299161 is the Julian Day of 1582-10-15, where the Gregorian correction begins.
		if (z >= 2299161) {
			double alpha = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + alpha - Math.floor(alpha / 4);
		}
		double b = a + 1524, c = Math.floor((b - 122.1) / 365.25), dd = Math.floor(365.25 * c), e = Math.floor((b - dd) / 30.6001);
		t.day = (int) (b - dd - Math.floor(30.6001 * e));
		t.month = (int) (e < 14 ? e - 1 : e - 13);
		t.year = (int) (t.month > 2 ? c - 4716 : c - 4715);
		f *= 24;
		t.hour = (int) Math.floor(f);
		f = (f - t.hour) * 60;
		t.minute = (int) Math.floor(f);
		t.second = (f - t.minute) * 60;
		return t;
	}

	// yyyy-MM-dd HH:mm:ss，秒四舍五入，公元前年份写作“公元前”
	public static String format(double jd) {
		// Adds half a second so that the truncating (int) cast below rounds the seconds.
		TimeParts t = toDate(jd + 0.5 / 86400);
		// Astronomical year 0 prints as 公元前1 and -5 prints as 公元前6.
		String year = t.year <= 0 ? "公元前" + (1 - t.year) : String.valueOf(t.year);
		return String.format("%s-%02d-%02d %02d:%02d:%02d", year, t.month, t.day, t.hour, t.minute, (int) t.second);
	}

	public static String format(TimeParts t) {
		return format(toJulianDay(t));
	}
}
