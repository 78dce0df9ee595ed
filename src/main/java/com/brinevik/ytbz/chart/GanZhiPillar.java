/*
 * Builds one pillar from its stem and branch indices and its two-character text, splits the text
 * into stem and branch, and looks up the nayin entry and its element by that text. It also records
 * the two empty branches of the pillar's cycle as indices and as text.
 */
package com.brinevik.ytbz.chart;

import ganzhi.Ganzhi;

import ganzhi.GanZhiTable;

public class GanZhiPillar {
	public int stemIndex;
	public int branchIndex;
	public int[] kongBranchIndices;
	public String ganZhi;
	public String kong;
	public String stem;
	public String branch;
	public String naYin;
	public String naYinElement;

	public GanZhiPillar(int stemIndex, int branchIndex, String ganZhiText) {
		this.stemIndex = stemIndex;
		this.branchIndex = branchIndex;
		this.ganZhi = ganZhiText;

		// The first character is taken as the stem and the rest as the branch, so the text must
		// not be empty.
		stem = ganZhiText.substring(0, 1);
		branch = ganZhiText.substring(1);

		naYin = Ganzhi.findEntryByKeyword(ganZhiText);
		naYinElement = Ganzhi.findWuxingByKeyword(ganZhiText);

		int firstKong = Ganzhi.findXunOffset(stemIndex, branchIndex);
		// The empty branches are always two adjacent indices, so firstKong + 1 must still index
		// GanZhiTable.branches.
		kongBranchIndices = new int[] { firstKong, firstKong + 1 };

		kong = "" + GanZhiTable.branches[kongBranchIndices[0]]
				+ GanZhiTable.branches[kongBranchIndices[1]];
	}

}
