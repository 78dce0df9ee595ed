package com.brinevik.ytbz.chart;

import ganzhi.Ganzhi;

import ganzhi.GanZhiTable;

public class GanZhiPillar {
	public int year;
	public int month;
	public int[] stemBranchIndices;
	public String ganZhi;
	public String kong;
	public String stem;
	public String branch;
	public String element;
	public String yinYang;

	public GanZhiPillar(int year, int month, String ganZhiText) {
		this.year = year;
		this.month = month;
		this.ganZhi = ganZhiText;

		stem = ganZhiText.substring(0, 1);
		branch = ganZhiText.substring(1);

		element = Ganzhi.findEntryByKeyword(ganZhiText);
		yinYang = Ganzhi.findWuxingByKeyword(ganZhiText);

		int ss = Ganzhi.findXunOffset(year, month);
		stemBranchIndices = new int[] { ss, ss + 1 };

		kong = "" + GanZhiTable.branches[stemBranchIndices[0]]
				+ GanZhiTable.branches[stemBranchIndices[1]];
	}

}
