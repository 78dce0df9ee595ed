package astro.math;

import com.nlf.calendar.util.ShouXingUtil;

public final class AngleMath {

	// 太阳视黄经（弧度，累计，W=0 为 1999 年春分）达到 W 的时刻，J2000 起算的儒略世纪数（力学时）
	public static double centuriesForLongitude(double w) {
		return ShouXingUtil.saLonT(w);
	}
}
