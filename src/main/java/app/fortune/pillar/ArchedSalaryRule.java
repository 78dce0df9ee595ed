/*
 * Adds a 拱禄 note when the day and hour pillars form one of the fixed day-hour pairs in
 * archedTexts, and files it under pillar index 4.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 拱禄
 * 
 *
 */
public class ArchedSalaryRule extends BaseRule {

	/**
	 * Each entry reads <day>日<hour>时,<result>, and the text after the comma becomes the note's
	 * fifth argument.
	 */
	public static final String[] archedTexts = {
		"癸亥日癸丑时,拱子禄",
		"癸丑日癸亥时,拱子禄",
		"丁巳日丁未时,拱午禄",
		"己未日己巳时,拱午禄",
		"戊辰日戊午时,拱巳禄",
	};
	
	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 120;
		this.starName = "拱禄";
		this.category = 0;
		this.deityName = "日时柱组合神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkArched(chartAnnotations, chartData, 4);
	}

	private void checkArched(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		// Example: day 癸亥 and hour 癸丑 give 癸亥日癸丑时, which matches the first entry and yields the
		// note 拱子禄; break keeps it to one note.
		String key = String.format("%s日%s时", chartData.pillars[2].ganZhi,chartData.pillars[3].ganZhi);
		for(String s:archedTexts){
			if(s.indexOf(key)!=-1){
				chartAnnotations.addPillarNote(pillarIndex,this,"日时柱",null,s.substring(s.indexOf(",")+1),null);
				break;
			}
		}
	}
	
}
