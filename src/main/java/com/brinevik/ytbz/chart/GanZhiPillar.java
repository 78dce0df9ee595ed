package com.brinevik.ytbz.chart;

import ganzhi.Ganzhi;

import tables.GanZhiTable;

public class GanZhiPillar {
	public int year;
	public int month;
	public int[] stemBranchIndices;
	public String ganZhi;
	public String pillarName;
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

		pillarName = "" + GanZhiTable.branchNames[stemBranchIndices[0]]
				+ GanZhiTable.branchNames[stemBranchIndices[1]];
	}

}
