/*
 * Mutable holder for one chart note: palaceIndex takes the source rule's starCode, and isMarked
 * starts false.
 */
package com.brinevik.ytbz.chart;

public class ChartNote {
	public int palaceIndex;
	public String label;
	public String category;
	public String title;
	public String detail;
	public boolean isMarked = false;
}
