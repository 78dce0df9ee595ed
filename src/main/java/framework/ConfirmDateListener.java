/*
 * Checks the date and time typed into a date-entry dialog and hands the result to an
 * OnPickListener. The era and year are checked first, then the month, then the day's general 1–31
 * range, then a lunar or solar day check, then hour, minute and second. Any failure shows an alert
 * and returns, leaving the dialog open. On success it writes the time into the shared
 * MingLiManager.current record, calls onPicked with null and a two-element array, and dismisses
 * the dialog.
 */
package framework;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brinevik.ytbz.R;
import com.brinevik.ytbz.chart.ChartOptions;
import com.brinevik.ytbz.chart.MingLiRecord;
import com.brinevik.ytbz.mingli.MingLiManager;

import almanac.date.ParsedValue;
import app.util.CalendarUtils;
import app.util.DialogUtil;
import app.util.NumberParser;
import framework.picker.OnPickListener;
import framework.radio.UIRadioGroupView;

import java.util.Arrays;
import java.util.List;

class ConfirmDateListener
    implements android.view.View.OnClickListener
{

    ConfirmDateListener(Dialog dialog, Context context, UIRadioGroupView gongYuanRadioGroup,
            UIRadioGroupView yinYangLiRadioGroup, CheckBox leapMonthCheckBox, OnPickListener callback)
    {
        this.dialog = dialog;
        this.context = context;
        this.yinYangLiRadioGroup = yinYangLiRadioGroup;
        this.gongYuanRadioGroup = gongYuanRadioGroup;
        this.leapMonthCheckBox = leapMonthCheckBox;
        this.callback = callback;
    }

    public void onClick(View view)
    {
        EditText yearText = (EditText)dialog.findViewById(R.id.yearView);

        EditText monthText = (EditText)dialog.findViewById(R.id.monthView);
        EditText dayText = (EditText)dialog.findViewById(R.id.dayView);
        String yearString = "公元";

        // An empty or non-numeric year gives the default 0, which the next check rejects.
        int year = NumberParser.parseIntOrDefault(yearText.getText().toString(), 0);

        if (year <= 0)
        {
            DialogUtil.showAlertDialog(context, null, "年份必须大于零！", null, null);
            return;
        }

        // Radio value 0 selects years before the common era.
        if (gongYuanRadioGroup.getSelectedIntValue() == 0)
        {
            if (year > 4713)
            {
                DialogUtil.showAlertDialog(context, null, "公元前年份不能大于4713年", null, null);
                return;
            }

            // years before the common era are kept as 1 - year
            year = 1 - year;
            // Since year now holds 1 - input, 1 - year gives back the typed number. For example,
            // input 100 is stored as -99 and displayed as 前100, and input 1 is stored as 0.
            yearString += "前" + (1-year);
        }
        else
        {
            if (year > 9999)
            {
                DialogUtil.showAlertDialog(context, null, "公元后 年份不能大于9999年", null, null);
                return;
            }

            yearString += "后" + year;
        }

        int month = NumberParser.parseIntOrDefault(monthText.getText().toString(), 0);

        if (month < 1 || month > 12)
        {
            DialogUtil.showAlertDialog(context, null, "月份必须是1至12的数字！", null, null);
            return;
        }

        int day = NumberParser
                .parseIntOrDefault(dayText.getText().toString(), 0);

        if (day < 1 || day > 31)
        {
            DialogUtil.showAlertDialog(context, null, "日子必须是1至31的数字！", null, null);
            return;
        }

        Object[] parms = null;
        // Any radio value other than 1 goes down the lunar path.
        if (yinYangLiRadioGroup.getSelectedIntValue() != 1)
        {
            boolean isLeap = leapMonthCheckBox.isChecked();

            boolean isValid = false;

            List<ParsedValue> months = CalendarUtils.getLunarMonths(year);

            int leapMonth = CalendarUtils.findLeapMonth(months);

            // When the leap box is checked, entries whose valid flag is false are skipped. The
            // first entry whose start equals the month decides the outcome: the day passes if it
            // is at most that entry's end, and otherwise an alert shows that entry's day count.
            for (ParsedValue field : months)
            {
                if (isLeap && field.valid == false)
                    continue;

                if (field.start != month)
                    continue;

                if (day <= field.end)
                {
                    isValid = true;
                    break;
                }
                else
                {
                    String msg = "没有找到匹配的农历日期！";
                    msg += "农历" + yearString + "年" + month + "月共" + field.end + "天，你输入的是" + day;
                    DialogUtil.showAlertDialog(context, null, msg, null, null);
                    return;
                }
            }

            if (!isValid)
            {
                String msg = "没有找到匹配的农历日期！";

                // The detail text is added only when the entered month is the year's leap month,
                // or when leap was checked in a year with no leap month. In other cases only the
                // base message is shown.
                if (leapMonth > 0)
                {
                    if (leapMonth == month)
                        msg += "农历" + yearString + "年" + month + "月有闰月！请检查数据！";
                }
                else
                {
                    if (isLeap)
                        msg += "农历" + yearString + "年" + month + "月没有闰月！请检查数据！";
                }

                DialogUtil.showAlertDialog(context, null, msg, null, null);
                return;
            }

            // This alert is only a notice. Execution goes on, so the date is still accepted.
            if (leapMonth == month && !isLeap)
            {
                String msg = "特别提醒：农历" + yearString + "年" + month + "月有闰月！";
                DialogUtil.showAlertDialog(context, null, msg, null, null);
            }

            ChartOptions options = new ChartOptions();
            options.useSolar = leapMonthCheckBox.isChecked();
            options.paiPanType = year;
            options.sex = month;
            options.dayBoundary = day;
            
            // A first element of false marks lunar input carried in a ChartOptions object. A first
            // element of true, below, marks solar input carried as an int array of year, month and
            // day.
            parms = new Object[] { false, options };
        } else
        {
            int daysInMonth = CalendarUtils.daysInMonth(year, month);
            // 1582年10月只有1至4日、15至31日
            if (CalendarUtils.isCutoverMonth(year, month) ? Arrays.binarySearch(CalendarUtils.CUTOVER_MONTH_DAYS, day) < 0 : day > daysInMonth)
            {
                if (CalendarUtils.isCutoverMonth(year, month))
                {
                    DialogUtil.showAlertDialog(context, null,
                            "注意：1582年10月是个特殊的年月！日子必须是1至4、15至31的数字！",
                            null, null);
                } else
                {
                    DialogUtil.showAlertDialog(context, null, "日子必须是1至" + daysInMonth + "的数字！", null, null);
                }
                return;
            }
            parms = new Object[] { true, new int[] { year, month, day } };
        }

        // An empty time field parses to 0, which passes, so an unfilled hour, minute or second
        // counts as zero.
        int hour = NumberParser.parseIntOrDefault(((EditText)dialog.findViewById(R.id.hourView))
                .getText().toString(), 0);

        if (hour < 0 || hour > 23)
        {
            DialogUtil.showAlertDialog(context, null, "出生时数必须是0至23的数字！", null, null);
            return;
        }

        int minute = NumberParser.parseIntOrDefault(((EditText)dialog.findViewById(R.id.minuteView))
                .getText().toString(), 0);

        if (minute < 0 || minute > 59)
        {
            DialogUtil.showAlertDialog(context, null, "出生分数必须是0至59的数字！", null, null);
            return;
        }

        int second = NumberParser.parseIntOrDefault(((EditText)dialog.findViewById(R.id.secondView))
                .getText().toString(), 0);

        if (second < 0 || second > 59)
        {
            DialogUtil.showAlertDialog(context, null, "出生秒数必须是0至59的数字！", null, null);
            return;
        }

        // The time is written into the shared current record before the callback runs, so the
        // callback can read it there.
        MingLiRecord current = MingLiManager.current;

        current.birthHour = hour;
        current.birthMinute = minute;
        current.birthSecond = second;

        callback.onPicked(null, parms);
        dialog.dismiss();
    }

    private final Dialog dialog;
    private final Context context;
    private final UIRadioGroupView yinYangLiRadioGroup;
    private final UIRadioGroupView gongYuanRadioGroup;
    private final CheckBox leapMonthCheckBox;
    private final OnPickListener callback;
}
