/*
 * Sorts an index into four groups of three and reports whether a stem-branch string is one of the
 * two pairs tied to that group. Indexes outside 0 to 11 give false.
 */
package ganzhi2;

/** 静态辅助类,用于对干支关系的判断 */
public final class HarmonyChecker {
	public static String[] clashPairs;

	// 按月支序号分组，判断干支是否为该组对应的两组干支之一
	public static boolean matchesCombo(int index, String target) {
		switch (index) {
		case 2:
		case 3:
		case 4:
			return "庚申".equals(target) || "辛酉".equals(target);
		case 5:
		case 6:
		case 7:
			return "壬子".equals(target) || "癸亥".equals(target);
		case 8:
		case 9:
		case 10:
			return "甲寅".equals(target) || "乙卯".equals(target);
		case 11:
		case 1:
		case 0:
			return "丙午".equals(target) || "丁巳".equals(target);
		}
		return false;
	}
}
