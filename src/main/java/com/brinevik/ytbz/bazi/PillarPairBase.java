/*
 * Builds two-character lookup keys from stem or branch indices in GanZhiTable, so swapped
 * arguments give the same key.
 */
package com.brinevik.ytbz.bazi;

import ganzhi.GanZhiTable;

public class PillarPairBase {

	// 两个天干按序号从小到大拼接
	protected static String stemPair(int k1, int k2) {
		// Example: k1=3, k2=1 gives stems[1] then stems[3]; equal indices repeat one character.
		return k1 > k2
			   ? new StringBuilder(String.valueOf(GanZhiTable.stems[k2])).append(GanZhiTable.stems[k1]).toString()
			   : new StringBuilder(String.valueOf(GanZhiTable.stems[k1])).append(GanZhiTable.stems[k2]).toString();
	}

	// 两个地支按序号从小到大拼接
	protected static String branchPair(int z1, int z2) {
		// Indices outside the branches array throw ArrayIndexOutOfBoundsException.
		return z1 > z2
			   ? new StringBuilder(String.valueOf(GanZhiTable.branches[z2])).append(GanZhiTable.branches[z1]).toString()
			   : new StringBuilder(String.valueOf(GanZhiTable.branches[z1])).append(GanZhiTable.branches[z2]).toString();
	}
}
