/*
 * Lets the user pick stem and branch positions for the year, month, day and hour pillars, checks
 * that they fit together, and then searches a year range for solar dates and hours that carry
 * those pillars. onClick validates the input, sets fromYear, toYear, hour and selectedValues, then
 * hands this activity to TaskLauncher as the task callback. doInBackground reads those fields and
 * appends to matches, onResult lists the matches in a choice dialog, and onItemClick writes the
 * chosen one into MingLiManager.current and closes with RESULT_OK. The matches list is the state
 * those three steps share, and its order ties each dialog row to its entry.
 */
package com.brinevik.ytbz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import calendar.CalendarTables;
import com.brinevik.ytbz.chart.MingLiRecord;
import com.brinevik.ytbz.mingli.MingLiManager;
import framework.BaseActivity;
import framework.SpinnerView;
import framework.TaskCallback;
import framework.TaskLauncher;
import framework.radio.UICheckboxButton;
import ganzhi.Ganzhi;
import ganzhi.GanZhiTable;
import almanac.date.JulianDay;
import almanac.date.LunarTextData;
import almanac.date.DateFields;
import almanac.date.DateTable;
import almanac.date.TimeParts;
import app.util.DialogUtil;
import app.util.NumberParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.M)
public class BzftActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskCallback
{
	private SpinnerView yearGanSpinner;
	private SpinnerView yearZhiSpinner;
	private SpinnerView monthGanSpinner;
	private SpinnerView monthZhiSpinner;
	private SpinnerView dayGanSpinner;
	private SpinnerView dayZhiSpinner;
	private SpinnerView hourGanSpinner;
	private SpinnerView hourZhiSpinner;
    
    private EditText fromYearView;
    private Integer fromYear;
    private EditText toYearView;
    private Integer toYear;
    
    private Integer hour;
    /**
     * Spinner positions in the order year stem, year branch, month stem, month branch, day stem,
     * day branch, hour stem, hour branch; doInBackground reads them as indices 0 to 7.
     */
    private int[] selectedValues;
    
    /**
     * Each entry is an Object[] holding a TimeParts and an Integer hour; onResult and onItemClick
     * depend on that shape and on the list order.
     */
    private final List matches = new ArrayList();
    private UICheckboxButton ignoreJieQiCheckbox;

	/**
	 * Years above 0 print unchanged; years 0 and below are astronomical and print as 1 - year
	 * after a BCE prefix, so -99 shows as 100. Example: 1984, month 2, day 4, hour 10 gives
	 * 1984-02-04 10:00:00.
	 */
	private String formatGanZhiTime(TimeParts time, int h)
	{
        int year = time.year;
        String s = "";
        if (year > 0)
        {
        	s = year + "-";
        }
        else
        {
        	s = "公元前"+(1-year)+"-";
        }
		s += String.format("%02d-%02d %02d", time.month, time.day, h);
		s += ":00:00";
		return s;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bzft);
		
        yearGanSpinner = (SpinnerView)findViewById(R.id.yearGanSpinner);
        yearZhiSpinner = (SpinnerView)findViewById(R.id.yearZhiSpinner);
        monthGanSpinner = (SpinnerView)findViewById(R.id.monthGanSpinner);
        monthGanSpinner.setSelection(2);
        monthZhiSpinner = (SpinnerView)findViewById(R.id.monthZhiSpinner);
        dayGanSpinner = (SpinnerView)findViewById(R.id.dayGanSpinner);
        dayZhiSpinner = (SpinnerView)findViewById(R.id.dayZhiSpinner);
        hourGanSpinner = (SpinnerView)findViewById(R.id.hourGanSpinner);
        hourZhiSpinner = (SpinnerView)findViewById(R.id.hourZhiSpinner);
        
        fromYearView = (EditText)findViewById(R.id.fromYearView);
        toYearView = (EditText)findViewById(R.id.toYearView);
        // The default search range runs from 1900 to the current year.
        fromYearView.setText("1900");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        toYearView.setText(Integer.toString(year));
        
        ignoreJieQiCheckbox = (UICheckboxButton)findViewById(R.id.ignoreJieQiCheckbox);
	}
	
	@Override
	public void onClick(View v) throws IOException, JSONException
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.bzftButton:
		{
            //起始年
            String fromYearText = fromYearView.getText().toString();
            // A null result counts as missing or unparsable text; each failed check shows an alert
            // and breaks out of the switch, so no search starts.
            fromYear = NumberParser.parseIntOrDefault(fromYearText, null);
            if (fromYear == null)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "反推起始年份不能为空！", Integer.valueOf (R.string.ok), null);
                break;
            }
            // Year 0 is refused because input uses BCE/CE numbering, where -1 means 1 BCE.
            if (fromYear < -4713 || (fromYear == 0) || fromYear > 9999)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "反推起始年份越界，请输入合法的年份！", Integer.valueOf (R.string.ok), null);
                break;
            }
            toYear = NumberParser.parseIntOrDefault(toYearView.getText().toString(), null);
            if (toYear == null)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "反推截止年份不能为空！", Integer.valueOf (R.string.ok), null);
                break;
            }
            if (toYear < -4713 || (toYear == 0) || toYear > 9999)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "反推截止年份越界，请输入合法的年份！", Integer.valueOf (R.string.ok), null);
                break;
            }
            if (fromYear > toYear)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "反推起始年份不能大于截止年份！", Integer.valueOf (R.string.ok), null);
                break;
            }
            
            //公元前年份转为天文纪年
            if (fromYear < 0)
            {
                // Converts to astronomical numbering: -1 becomes 0 and -100 becomes -99. Order is
                // preserved, so the from/to check above still holds.
                fromYear += 1;
            }
            if (toYear < 0)
            {
                toYear += 1;
            }
            
            //先判断年干年支性质
            int yearGanIndex = yearGanSpinner.getSelectedItemPosition();
            int yearZhiIndex = yearZhiSpinner.getSelectedItemPosition();
            // A stem and a branch can pair only when their positions share parity; for example,
            // stem 0 with branch 1 is rejected.
            int yearGanYin = yearGanIndex % 2;
            int yearZhiYin = yearZhiIndex % 2;
            if (yearGanYin != yearZhiYin)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "年干与年支不匹配，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }
            int monthGanIndex = monthGanSpinner.getSelectedItemPosition();
            int monthZhiIndex = monthZhiSpinner.getSelectedItemPosition();
            int monthGanYin = monthGanIndex % 2;
            int monthZhiYin = monthZhiIndex % 2;
            if (monthGanYin != monthZhiYin)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "月干与月支不匹配，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }
            //基准地支索引为2寅
            int zhiIndexOfFirstMonth = 2;
            // Month offset counted from branch 2 and wrapped into 0..11: branch 2 gives 0, and
            // branch 0 gives -2 + 12 = 10.
            int month = monthZhiIndex - zhiIndexOfFirstMonth;
            if (month < 0)
            {
                month += 12;
            }
            // The expected month stem is the month offset plus the year stem's table value, mod
            // 10; only an exact match with the chosen month stem passes.
            int m = (month + CalendarTables.oddYearValues[yearGanIndex]) % 10;
            if (m != monthGanIndex)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "月干不对，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }

            int dayGanIndex = dayGanSpinner.getSelectedItemPosition();
            int dayZhiIndex = dayZhiSpinner.getSelectedItemPosition();
            int dayGanYin = dayGanIndex % 2;
            int dayZhiYin = dayZhiIndex % 2;
            if (dayGanYin != dayZhiYin)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "日干与日支不匹配，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }
            int hourGanIndex = hourGanSpinner.getSelectedItemPosition();
            int hourZhiIndex = hourZhiSpinner.getSelectedItemPosition();
            int hourGanYin = hourGanIndex % 2;
            int hourZhiYin = hourZhiIndex % 2;
            if (hourGanYin != hourZhiYin)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "时干与时支不匹配，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }
            
            /*根据日干计算时干*/
            int g = CalendarTables.evenYearValues[dayGanIndex] + hourZhiIndex;
            g %= 10;
            if (g != hourGanIndex)
            {
                DialogUtil.showAlertDialog (this, Integer.valueOf (R.string.warn), "时干不对，请重新选择！", Integer.valueOf (R.string.ok), null);
                break;
            }
            
            // Each branch spans two hours, so position n becomes clock hour 2n: branch 0 gives 0,
            // and branch 6 gives 12.
            hour = hourZhiIndex * 2;
            // Cleared before each run so results from an earlier search do not mix in.
            matches.clear();
            selectedValues = new int[]{yearGanIndex, yearZhiIndex, monthGanIndex, monthZhiIndex, dayGanIndex, dayZhiIndex, hourGanIndex, hourZhiIndex};
			// doInBackground reads fromYear, toYear, hour and selectedValues, so all of them must
			// be assigned before this call.
			TaskLauncher.startTask(this, this, 0, 0, true);
            break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCancel (Message msg)
	{
	}

	@Override
	public void onStart (Message msg)
	{
	}

	@SuppressLint("DefaultLocale") 
	@Override
	public void doInBackground (Message msg)
	{
		String yearGjText = "" + GanZhiTable.stems[selectedValues[0]] + GanZhiTable.branches[selectedValues[1]];
		// Position of the chosen year pair and day pair in the 60-pair cycle.
		int yearGjIndex = Ganzhi.indexOfJiazi(yearGjText);
		
		String gjText = "" + GanZhiTable.stems[selectedValues[4]] + GanZhiTable.branches[selectedValues[5]];
		int dayGjIndex = Ganzhi.indexOfJiazi(gjText);
		// Julian day of January 1 of the start year; the day value 1.5 puts it at noon.
		double jdn1 = JulianDay.fromDate(fromYear, 1, 1.5);
		
		//找到起始年中第一个日干支相符的日子
		int jia60Index = Ganzhi.dayToCycleIndex(jdn1);
		// Days to move forward so the day pair matches: target minus current, wrapped into 0..59.
		// With current 50 and target 5 that is -45 + 60 = 15.
		jia60Index = dayGjIndex - jia60Index;
		if (jia60Index < 0)
		{
			jia60Index += 60;
		}
		jdn1 += jia60Index;
		
		String hourText = " " + String.format("%02d", hour) + ":00:00";
		double endJdn = JulianDay.fromDate(toYear, 12, 31.5);
		//日干支每60天重复一次
		for (double jdn = jdn1; jdn <= endJdn; jdn += 60)
		{
			TimeParts tp = JulianDay.toDate(jdn);
			
			//以1984甲子年为基准计算年干支序号
			int machX1 = tp.year-1984;
			machX1 %= 60;
			
			if (machX1 < 0)
			{
				machX1 += 60;
			}
			machX1 = Math.abs(yearGjIndex-machX1);
			// A date is kept when its year is the chosen pillar year or one step to either side
			// (difference 1, or 59 across the wrap). Pillar years and calendar years start on
			// different days, so the lunar record decides below.
			if (machX1 <= 1 || machX1 == 59)
			{
				// The day's record supplies its year, month and day pillars plus solar term data.
				DateTable dt = LunarTextData.loadMonth(tp.year, tp.month);
				DateFields doy = dt.recordAt(tp.day);
				
	        	boolean useNextSolar = false;
	        	int yearGan = doy.yearStem;
	        	int yearZhi = doy.yearBranch;
	        	int monthGan;
	        	int monthZhi;
		        // Days with an odd termIndex may carry one month pair before doy.termTime and the
		        // next after it; with termIndex 3 the year pair may also roll back. All other days
		        // take the record's month pair directly.
		        if (doy.termIndex%2 == 1)
		        {
		        	if (doy.termIndex == 3)
		        	{
		        		useNextSolar = true;
		        	}
        			// The previous year pair is one step back in stem (mod 10) and branch (mod
        			// 12); it is shifted only when useNextSolar is set.
        			int prevYearGan = doy.yearStem;
        			int prevYearZhi = doy.yearBranch;
		        	if (useNextSolar)
		        	{
		        		prevYearGan -= 1;
		        		if (prevYearGan < 0)
		        		{
		        			prevYearGan += 10;
		        		}
		        		prevYearZhi -= 1;
		        		if (prevYearZhi < 0)
		        		{
		        			prevYearZhi += 12;
		        		}
		        	}
		        	// By default the month pair is the one before the record's, that is, the
		        	// pillars in force before the term time.
		        	monthGan = doy.monthStem-1;
		        	if (monthGan < 0)
		        	{
		        		monthGan += 10;
		        	}
		        	monthZhi = doy.monthBranch-1;
		        	if (monthZhi < 0)
		        	{
		        		monthZhi += 12;
		        	}
		        	// With the box checked the term time is ignored and each pillar takes
		        	// whichever candidate equals the selection. The year rolls back only if the
		        	// record's year pair does not match.
		        	if (ignoreJieQiCheckbox.isChecked())
		        	{
		        		if (useNextSolar)
		        		{
		        			if (doy.yearStem != selectedValues[0] || doy.yearBranch != selectedValues[1])
		        			{
		        				yearGan = prevYearGan;
		        				yearZhi = prevYearZhi;
		        			}
		        		}
			        	if (doy.monthStem == selectedValues[2] && doy.monthBranch == selectedValues[3])
			        	{
			        		monthGan = doy.monthStem;
			        		monthZhi = doy.monthBranch;
			        	}
		        	}
		        	else
		        	{
		        		// Start of the chosen two-hour span, one hour before its clock hour. It is
		        		// compared as text against termTime, which assumes the same zero-padded
		        		// layout. Hour 10 gives 09:00:00; hour 0 gives -1:00:00, and '-' sorts
		        		// before every digit, so that case always counts as earlier.
		        		String currentTimeText = String.format("%02d", hour-1)+":00:00";
		        		boolean isSmaller = currentTimeText.compareToIgnoreCase(doy.termTime) < 0;
			        	// Before the term time, keep the previous month pair and, for termIndex 3,
			        	// the previous year pair; at or after it, use the record's month pair.
			        	if (isSmaller)
			        	{
			        		if (useNextSolar)
			        		{
			        			yearGan = prevYearGan;
			        			yearZhi = prevYearZhi;
			        		}
			        	}
			        	if (!isSmaller)
		        		{
			        		monthGan = doy.monthStem;
			        		monthZhi = doy.monthBranch;
		        		}
		        	}
		        }
		        else
		        {
		        	monthGan = doy.monthStem;
		        	monthZhi = doy.monthBranch;
		        }
		        
		        int dayGan;
		        int dayZhi;
		        dayGan = doy.dayStem;
		        dayZhi = doy.dayBranch;
		        
		        // The day pair is checked again against the record itself.
		        if (dayGan == selectedValues[4] && dayZhi == selectedValues[5])
	        	{
			        if (yearGan == selectedValues[0] && yearZhi == selectedValues[1] &&
			        	monthGan == selectedValues[2] && monthZhi == selectedValues[3])
		        	{
		        		// Stores the date with the hour computed in onClick.
		        		matches.add(new Object[]{tp, hour});
		        	}
        			else if (selectedValues[7] == 0)
		        	{
        				//子时：再按前一日23时检查
        				int monthGan1 = doy.monthStem-1;
        				if (monthGan1 < 0)
			        	{
        					monthGan1 += 10;
			        	}
        				int monthZhi1 = doy.monthBranch-1;
        				if (monthZhi1 < 0)
			        	{
        					monthZhi1 += 12;
			        	}
        				// The 23:00 candidate needs the chosen month pair to be one step before
        				// the record's; otherwise continue moves on to the next 60-day step.
        				if (monthGan1 != selectedValues[2] || monthZhi1 != selectedValues[3])
        				{
        					continue;
        				}
    					// Finds this date in the month table by matching startIndex to the day
    					// number. If nothing matches, index 0 is used, which sends the lookup to
    					// the previous month.
    					int dayIndex = 0;
		        		for (; dayIndex < dt.size; dayIndex++)
		        		{
		        			if (dt.days[dayIndex].startIndex == tp.day)
		        			{
		        				break;
		        			}
		        		}
		        		if (dayIndex >= dt.size)
		        		{
		        			dayIndex = 0;
		        		}
		        		DateFields prevDay = null;
		        		// For the first entry, the previous day is the last record of the previous
		        		// month, with January wrapping to December of the year before.
		        		if (dayIndex == 0)
			        	{
		        			int year = tp.year;
		        			int month = tp.month;
		        			if (month == 1)
				        	{
				        		month = 12;
		        				year -= 1;
				        	}
		        			else
			        		{
			        			month -= 1;
			        		}
		        			DateTable dt2 = LunarTextData.loadMonth(year, month);
		        			prevDay = dt2.days[dt2.size-1];
			        	}
		        		else
			        	{
		        			prevDay = dt.days[dayIndex-1];
			        	}
						// Only a previous day with an odd termIndex can match. It qualifies if its
						// year pair equals the selection or, for termIndex 3, if the pair one step
						// back does.
						if (prevDay.termIndex%2 == 1)
			        	{
	        				boolean useNextSolar2 = false;
		        			if (prevDay.yearStem == selectedValues[0] && prevDay.yearBranch == selectedValues[1])
		        			{
		        				useNextSolar2 = true;
		        			}
		        			else if (prevDay.termIndex == 3)
		        			{
				        		int lastYearGan = prevDay.yearStem-1;
				        		if (lastYearGan < 0)
				        		{
				        			lastYearGan += 10;
				        		}
				        		int lastYearZhi = prevDay.yearBranch-1;
				        		if (lastYearZhi < 0)
				        		{
				        			lastYearZhi += 12;
				        		}
				        		if (lastYearGan == selectedValues[0] && lastYearZhi == selectedValues[1])
				        		{
				        			useNextSolar2 = true;
				        		}
			        		}
		        			if (useNextSolar2)
		        			{
		        				// Adds the previous calendar day at hour 23.
		        				TimeParts tp2 = JulianDay.toDate(jdn-1);
		        				matches.add(new Object[]{tp2, 23});
		        			}
			        	}
		        	}
        		}
		        
			}
		}
	}

	@Override
	public void onResult (Message msg)
	{
		// Builds one display line per match in list order, so dialog row i is matches entry i; an
		// empty list shows a not-found alert instead.
		int size = matches.size();
		if (size == 0)
		{
			DialogUtil.showAlertDialog(this, Integer.valueOf(R.string.warn), "未找到匹配的八字时间！", Integer.valueOf(R.string.ok), null);
		}
		else
		{
			String[] items = new String[size];
	        for (int i = 0; i < size; i++)
	        {
	        	Object[] data = (Object[])matches.get(i);
				TimeParts tp = (TimeParts)data[0];
				int h = (Integer)data[1];
				items[i] = formatGanZhiTime(tp, h);
			}
			DialogUtil.showChoiceDialog(this, R.layout.list_dialog, R.id.title, R.id.listView1, R.layout.list_item, R.id.item_text, R.id.item_checked, -1,
					"请选择匹配时间（共"+size+"条）", items, this, true);
		}
	}

	@Override
	public boolean onFinish (Message msg, Exception ex)
	{
		return false;
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id)
	{
        // The dialog is read from the list view's tag, which the choice dialog must have set.
        Dialog d = (Dialog)parent.getTag();
        d.dismiss();

        // position indexes matches directly, relying on the row order built in onResult.
        Object[] data = (Object[])matches.get(position);
		TimeParts tp = (TimeParts)data[0];
		Integer h = (Integer)data[1];
		
        // Writes into the shared current record a solar, non-leap date at the matched hour, with
        // minutes and seconds zeroed; the caller then receives RESULT_OK.
        MingLiRecord mlRecord = MingLiManager.current;
        mlRecord.isLeapMonth = false;
        mlRecord.isSolar = true;
        mlRecord.birthYear = tp.year;
        mlRecord.birthMonth = tp.month;
        mlRecord.birthDay = tp.day;
        mlRecord.birthHour = h;
        mlRecord.birthMinute = 0;
        mlRecord.birthSecond = 0;
        setResult(RESULT_OK);
        finish();
	}
}
