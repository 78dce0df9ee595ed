/*
 * Base for the pillar rules: subclasses fill the descriptive fields in initFields and override
 * evaluate to read ChartData and write notes into ChartAnnotations.
 */
package app.fortune.pillar;

import app.util.StringUtil;
import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

public abstract class BaseRule {

	public int starCode;
	public String starName;
	public int category;
	public String deityName;
	
	public boolean childGate;
	
	/**
	 * Indexes 0 to 3 are year, month, day and hour, matching the pillars array the rules read.
	 */
	public static final String[] pillarNames = {"年柱","月柱","日柱","时柱","胎元","命宫","其它","小儿关煞"};
	
	
	/**
	 * initFields runs from this constructor, before any subclass field initializers, so the
	 * overrides shown only assign inherited fields.
	 */
	public BaseRule() {
		this.initFields();
	}
	
	public void initFields(){
	}

	public void evaluate(ChartTime chartTime,ChartAnnotations chartAnnotations, ChartData chartData){
	}
	
	/**
	 * True only when search first occurs before position limit; e.g. ("申子辰见午", "子", 3) finds index
	 * 1 and returns true.
	 */
	public boolean indexWithin(String target,String search,int limit){
		int i = target.indexOf(search);
		if(i>=0 && i<limit) return true;
		else return false;
	}
	
	protected static String localize(String text){
		return StringUtil.translate(text);
	}
	
	public String getStarName() {
		return starName;
	}
	
}
