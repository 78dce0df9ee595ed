/*
 * Fills the shared directions array with nine direction names; it stays null until initDirections
 * runs.
 */
package com.brinevik.ytbz.almanac;

public class Directions {
	public static String[] directions;
	
	public static void initDirections(boolean jian) {
		if (jian) {
			// When jian is true the names use simplified characters; index 0 is empty, so names
			// sit at 1 to 9.
			directions = new String[] {
				"", "正北", "西南", "正东", "东南", "中宫", "西北", "正西", "东北", "正南"
			};
		} else {
			directions = new String[] {
				"", "正北", "西南", "正東", "東南", "中宮", "西北", "正西", "東北", "正南"
			};
		}
	}
}
