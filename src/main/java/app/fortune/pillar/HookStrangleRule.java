/*
 * Adds 勾绞煞 notes from the year branch. The branches three places ahead and three behind on the
 * twelve-branch cycle are computed, and every other pillar holding either is noted on the year
 * pillar. daYunForward decides which of the two is called 勾 and which 绞.
 */
package app.fortune.pillar;

import com.brinevik.ytbz.chart.ChartAnnotations;
import com.brinevik.ytbz.chart.ChartData;
import com.brinevik.ytbz.chart.ChartTime;

/**
 * 勾绞煞，看年支
 *
 */
public class HookStrangleRule extends BaseRule {

	@Override
	public void initFields() {
		super.initFields();
		this.starCode = 206;
		this.starName = "勾绞煞";
		this.category = 1;
		this.deityName = "年支神煞";
	}

	@Override
	public void evaluate(ChartTime chartTime, ChartAnnotations chartAnnotations,
			ChartData chartData) {
		this.checkHookStrangle(chartAnnotations, chartData, 0);
	}

	private void checkHookStrangle(ChartAnnotations chartAnnotations, ChartData chartData, int pillarIndex){
		String pillarName = pillarNames[pillarIndex]+"支";
		int yearBranchIndex = chartData.pillars[pillarIndex].branchIndex; //年支
		int pillarBranchHooker = yearBranchIndex + 3; //支柱勾
		int pillarBranchStrangle = yearBranchIndex - 3; //支柱绞
		// Wraps into 0 to 11; e.g. year index 10 gives hook 13-12=1 and strangle 7, and index 1
		// gives strangle -2+12=10.
		if(pillarBranchHooker>=12) pillarBranchHooker -= 12;
		if(pillarBranchStrangle<0) pillarBranchStrangle += 12;
		//遍历四柱字
		for(int i=0; i<4; i++){
			if(i==pillarIndex) continue;
			int branchIndex = chartData.pillars[i].branchIndex;
			// The two targets are six apart, so at most one flag is set and the label is one
			// character plus 煞.
			int hooker = branchIndex==pillarBranchHooker?1:0;
			int strangle = branchIndex==pillarBranchStrangle?1:0;
			if(hooker==0 && strangle==0) continue;
			String s = "";
			// Forward: +3 is 勾 and -3 is 绞; otherwise the labels swap.
			if(chartData.daYunForward){ //勾绞互换
				if(hooker==1) s += "勾";
				if(strangle==1) s += "绞";
			}else{
				if(hooker==1) s += "绞";
				if(strangle==1) s += "勾";
			}
			s += "煞";
			chartAnnotations.addPillarNote(pillarIndex,this,pillarName,pillarNames[i]+"支",s,null);
		}
	}
	
}
