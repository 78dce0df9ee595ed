/*
 * Converts a Beijing clock time at a given longitude into true solar time, counted in days from
 * J2000. It builds the equation of time from mean solar longitude, obliquity and apparent solar
 * longitude, and adds it together with the longitude offset.
 */
package astro.math;

import com.nlf.calendar.util.ShouXingUtil;

import almanac.date.JulianDay;

public final class SolarMath {

	// ΔT（日），d 为 J2000 起算的日数
	public static double dayCorrection(double d) {
		return ShouXingUtil.dtT(d);
	}

	public static int roundDay(double x) {
		// Floors rather than rounds, so 2.7 gives 2 and -0.5 gives -1.
		return (int) Math.floor(x);
	}

	// 北京时间换算为经度 lon（度）处的真太阳时，J2000 起算的日数（寿星万年历 pty_zty2）
	public static double toJulianDay(double lon, int y, int m, int d, int h, int mi, int s) {
		// Removes the J2000 epoch and the 8-hour Beijing offset, which leaves universal time.
		double jd = JulianDay.fromDateTime(y, m, d, h, mi, s) - 2451545 - 8 / 24.0;
		// Adds ΔT to get dynamical time in Julian centuries.
		double t = (jd + dayCorrection(jd)) / 36525;
		double meanLon = (1753470142 + 628331965331.8 * t + 5296.74 * t * t) / 1000000000 + Math.PI;
		double obliquity = (84381.4088 - 46.836051 * t) / ShouXingUtil.SECOND_PER_RAD;
		double sunLon = ShouXingUtil.eLon(t, 5) + Math.PI;
		// Equation of time: mean longitude minus the Sun's right ascension.
		double eot = meanLon - Math.atan2(Math.sin(sunLon) * Math.cos(obliquity), Math.cos(sunLon));
		// Wraps the value into [-π, π) so a crossing at 0/2π does not add a full day.
		eot -= 2 * Math.PI * Math.floor((eot + Math.PI) / (2 * Math.PI));
		// The longitude term at 120°E adds 1/3 day, which restores the Beijing clock before the
		// equation-of-time shift.
		return jd + eot / (2 * Math.PI) + lon / 360;
	}
}
