package almanac;

/** 称骨重量表，单位：钱 */
public class DivinationHelper {
	// 年柱，甲子…癸亥
	public static final int[] yearValues = {
			12, 9, 6, 7, 12, 5, 9, 8, 7, 8,
			15, 9, 16, 8, 8, 19, 12, 6, 8, 7,
			5, 15, 6, 16, 15, 7, 9, 12, 10, 7,
			15, 6, 5, 14, 14, 9, 7, 7, 9, 12,
			8, 7, 13, 5, 14, 5, 9, 17, 5, 7,
			12, 8, 8, 6, 19, 6, 8, 16, 10, 7};
	// 农历月，正月…腊月
	public static final int[] monthValues = {6, 7, 18, 9, 5, 16, 9, 15, 18, 8, 9, 5};
	// 农历日，初一…三十
	public static final int[] dayValues = {
			5, 10, 8, 15, 16, 15, 8, 16, 8, 16,
			9, 17, 8, 17, 10, 8, 9, 18, 5, 15,
			10, 9, 8, 9, 15, 18, 7, 8, 16, 6};
	// 时辰，子…亥
	public static final int[] hourValues = {16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6};
}
