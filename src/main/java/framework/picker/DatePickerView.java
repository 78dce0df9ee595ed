/*
 * Three-wheel date picker that shows either solar or lunar dates and also lets the user type a
 * year. Wheel 0's position is the astronomical year plus 4712, and its labels skip year zero. In
 * solar mode the month and day wheels use 12 months and CalendarUtils.daysInMonth, with October
 * 1582 mapped through CUTOVER_MONTH_DAYS. In lunar mode they read lunarDates. Moving the year or
 * month wheel goes through refreshWheels so the dependent wheels redraw. The year-input panel
 * replaces the wheel panel inside the same dialog. Confirm sends {solar, int[] date} or {solar,
 * ChartOptions}.
 */
package framework.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.brinevik.ytbz.R;
import com.brinevik.ytbz.chart.ChartOptions;

import app.AppUtils;
import app.util.CalendarUtils;

import almanac.date.ParsedValue;
import almanac.date.TimeParts;
import ganzhi.GanZhiTable;
import almanac.date.JulianDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公元年 月 日期选择器。
 * 
 */
public class DatePickerView extends BasePickerView
{
    /**
     * This initializer runs only after the base constructor returns, so during that constructor
     * the field is still null. Each ParsedValue gives a month's label (text), its day count (end),
     * and a base (amount) that a day position is added to, giving a Julian day.
     */
    private List lunarDates = new ArrayList(0);
    private boolean solar = true;
    private SegmentControl calendarSwitch;
    /**
     * Set by showYearInput and read by confirmYearInput to choose the allowed range and the sign
     * conversion.
     */
    private boolean isBce;

    public DatePickerView(Context context, OnPickListener listener, TextView textView, Object title)
    {
        super(context, R.layout.date_pickerview, listener, textView, title);
    }
    
    /**
     * 设置当前年份。
     * 
     * @param year 年份
     */
    private void setYear(int year)
    {
        // In lunar mode the month list must be reloaded before the wheels redraw, because their
        // counts and labels read it.
        if (!solar)
        {
            lunarDates = CalendarUtils.getLunarMonths(year);
        }
        // This is the inverse of getYearValue: year 2024 goes to position 6736, and year 0 (shown
        // as -1年) goes to position 4712.
        wheels[0].setCurrentItem(year + 4712);
        refreshWheels(1);
        refreshWheels(2);
    }

    /**
     * tag is the wheel that changed; only the wheels after it are redrawn. In lunar mode a year
     * change also reloads lunarDates, because the months depend on the year.
     */
    private void refreshWheels(int tag)
    {
        if (tag == 2)
        {
            wheels[tag].invalidate();
        }
        else
        {
            if (solar)
            {
                wheels[tag + 1].invalidate();
                if (tag == 0)
                {
                    wheels[2].invalidate();
                }
            }
            else
            {
                if (tag == 1)
                {
                    wheels[2].invalidate();
                }
                else
                {
                    lunarDates = CalendarUtils.getLunarMonths(getYearValue());
                    wheels[1].invalidate();
                    wheels[2].invalidate();
                }
            }
        }
    }

    private void confirmYearInput(boolean isOk)
    {
        EditText yearText = (EditText) contentView.findViewById(R.id.inputView);
        if (isOk)
        {
            // Text that does not parse becomes 0, which fails both range checks. The message is
            // shown and the input panel stays open.
            int yearValue = AppUtils.parseIntOrDefault(yearText.getText().toString(), 0);
            if ((isBce && (yearValue < 1 || yearValue > 4713)) || (!isBce && (yearValue < 1 || yearValue > 9999)))
            {
                AppUtils.showMessageRes(R.string.input_year_overflow_range);
                return;
            }
            // A BCE year n becomes astronomical 1 - n: 1 BCE gives 0, and 4713 BCE gives -4712,
            // which is wheel position 0.
            setYear(isBce ? 1 - yearValue : yearValue);
        }
        // Restores cancelability, which showYearInput turned off while the panel was shown.
        dialog.setCancelable(true);
        contentView.findViewById(R.id.inputYearDialog).setVisibility(View.GONE);
        contentView.findViewById(R.id.datePickerDialog).setVisibility(View.VISIBLE);
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(yearText.getWindowToken(), 0);
    }

    private void showYearInput(boolean isBce)
    {
        this.isBce = isBce;
        // Stops back-press or outside touches from closing the whole picker while the input panel
        // is up.
        dialog.setCancelable(false);
        contentView.findViewById(R.id.datePickerDialog).setVisibility(View.GONE);
        contentView.findViewById(R.id.inputYearDialog).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.inputTitleView)).setText(isBce ? R.string.input_gongyuan_before_year : R.string.input_gongyuan_after_year);
        ((TextView) contentView.findViewById(R.id.inputMessageView)).setText(isBce ? R.string.gongyuan_before_year_range : R.string.gongyuan_after_year_range);
        EditText yearText = (EditText) contentView.findViewById(R.id.inputView);
        yearText.setText("");
        yearText.requestFocus();
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(yearText, 0);
    }

    private int getYearValue()
    {
        // Returns the astronomical year: position 4712 gives 0, which the label shows as -1年.
        return wheels[0].getCurrentItem() - 4712;
    }
    
    @Override
    protected void onTitleClick(View v)
    {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        // Jumps to today in the current mode; setDate converts it to lunar when solar is false.
        setDate(solar, new int[] { year, month, day });
    }

    @Override
    protected void initView(ViewGroup contentView)
    {
        // 阳历阴历切换开关
        calendarSwitch = (SegmentControl) contentView.findViewById(R.id.calendarSwitchSegment);
        calendarSwitch.setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.inputBeforeButton)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.inputAfterButton)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.okInputButton)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.cancelInputButton)).setOnClickListener(this);
    }

    @Override
    protected void onWheelChanged(WheelView wv, int tag, int index)
    {
        // Nothing depends on the day wheel, so a day change needs no refresh.
        if (tag != 2)
        {
            refreshWheels(tag);
        }
    }

    /**
     * When switchDate is true, the date is read before solar changes, because getDate reads the
     * wheels according to the current mode. setDate then places that solar date in the new mode.
     * Otherwise only the mode and the switch segment change.
     */
    public void selectCalendar(boolean solar, boolean switchDate)
    {
        int[] date = null;
        if (switchDate)
        {
            // 获取转换之前的日期数据
            date = getDate();
        }
        this.solar = solar;
        calendarSwitch.setSelectedIndex(solar ? 0 : 1);
        if (switchDate)
        {
            // 重新设置日期
            setDate(solar, date);
        }
    }

    /**
     * date is always a solar {year, month, day}, whichever mode is chosen.
     */
    public void setDate(boolean solar, int[] date)
    {
        this.solar = solar;
        int year = date[0], month = date[1], day = date[2];
        if (solar)
        {
            wheels[0].setCurrentItem(year + 4712);
            // In both modes refreshWheels(1) only redraws the day wheel.
            refreshWheels(1);
            wheels[1].setCurrentItem(month - 1);
            // October 1582 skips ten days after the 4th, so the 15th becomes 5, which is wheel
            // position 4.
            if (year == 1582 && month == 10 && day > 4)
            {
                day -= 10;
            }
            wheels[2].setCurrentItem(day - 1);
        }
        else
        {
            // Elements of the result as used here: 0 is the lunar year, 4 the month's position in
            // list 5, 2 the one-based day, and 5 the month list.
            Object[] lunar = CalendarUtils.solarToLunar(year, month, day);
            lunarDates = (List) lunar[5];
            wheels[0].setCurrentItem((Integer) lunar[0] + 4712);
            refreshWheels(1);
            wheels[1].setCurrentItem((Integer) lunar[4]);
            refreshWheels(2);
            wheels[2].setCurrentItem((Integer) lunar[2] - 1);
        }
    }

    @Override
    protected String getItemLabel(WheelView wv, int tag, int index)
    {
        switch (tag)
        {
            case 0:
            {
                // Positions 0..4712 give -4713..-1, and from 4713 one is added, so position 4713
                // shows 1年; no year 0 is ever shown.
                int v = index - 4713;
                if (v >= 0)
                {
                    v++;
                }
                return Integer.toString(v) + "年";
            }
            case 1:
            {
                if (solar)
                {
                    return Integer.toString(index + 1) + "月";
                }
                else
                {
                    return ((ParsedValue) lunarDates.get(index)).text;
                }
            }
            default:
            {
                if (solar)
                {
                    int value = index + 1, year = getYearValue(), month = wheels[1].getCurrentItem() + 1;
                    if (year == 1582 && month == 10)
                    {
                        // For October 1582 the label comes from the cutover table, so positions
                        // past the 4th show the post-gap days.
                        value = CalendarUtils.CUTOVER_MONTH_DAYS[index];
                    }
                    return Integer.toString(value) + "日";
                }
                else
                {
                    // Lunar day names are indexed by day position.
                    return GanZhiTable.lunarDayNames[index];
                }
            }
        }
    }

    @Override
    protected void onConfirm(View v)
    {
        if (solar)
        {
            int[] solarDate = getDate();
            notifyResult(new Object[] { solar, solarDate });
        }
        else
        {
            ChartOptions arrayValue = getDateInfo();
            notifyResult(new Object[] { solar, arrayValue });
        }
    }

    public int[] getDate()
    {
        if (solar)
        {
            int year = getYearValue();
            int month = wheels[1].getCurrentItem() + 1;
            int day = wheels[2].getCurrentItem() + 1;
            // This uses the same table as the label, so the returned day is the one the wheel
            // shows.
            if (year == 1582 && month == 10)
            {
                day = CalendarUtils.CUTOVER_MONTH_DAYS[day - 1];
            }
            return new int[] { year, month, day };
        }
        else
        {
            // 农历日期信息
            TimeParts date = getDateInfo().calendarSource;
            return new int[] { date.year, date.month, date.day };
        }
    }

    public ChartOptions getDateInfo()
    {
        // month and day are positions in the wheels. The Julian day is the month's amount plus the
        // day position; for a base A and the third day (position 2), that is A + 2.
        int year = getYearValue(), month = wheels[1].getCurrentItem(), day = wheels[2].getCurrentItem();
        ParsedValue lunarMonth = (ParsedValue) lunarDates.get(month);
        TimeParts calendarSource = JulianDay.toDate(lunarMonth.amount + day);
        ChartOptions lunar = new ChartOptions();
        // These fields carry the year, the month's valid and start values, the one-based day, and
        // the solar date, in that order.
        lunar.paiPanType = year;
        lunar.useSolar = lunarMonth.valid;
        lunar.sex = lunarMonth.start;
        lunar.dayBoundary = day + 1;
        lunar.calendarSource = calendarSource;
        return lunar;
    }

    @Override
    protected int getItemCount(WheelView wv, int tag)
    {
        // A null list gives zero items; this covers adapter calls made during the base
        // constructor, before lunarDates is initialized.
        if (lunarDates == null)
        {
            return 0;
        }
        switch (tag)
        {
            case 0:
            {
                // 年份范围为公元前4713年至公元9999年
                return 14712;
            }
            case 1:
            {
                return solar ? 12 : lunarDates.size();
            }
            default:
            {
                int month = wheels[1].getCurrentItem();
                if (solar)
                {
                    // month is 0-based here, while daysInMonth takes a 1-based month.
                    return CalendarUtils.daysInMonth(getYearValue(), month + 1);
                }
                else
                {
                    ParsedValue lunarMonth = (ParsedValue) lunarDates.get(month);
                    // A lunar month's day count is its end value.
                    return lunarMonth.end;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.inputBeforeButton:
            {
                showYearInput(true);
                break;
            }
            case R.id.calendarSwitchSegment:
            {
                selectCalendar(calendarSwitch.getSelectedIndex() == 0, true);
                break;
            }
            case R.id.inputAfterButton:
            {
                    showYearInput(false);
                break;
            }
            case R.id.okInputButton:
            {
                confirmYearInput(true);
                break;
            }
            case R.id.cancelInputButton:
            {
                confirmYearInput(false);
                break;
            }
            default:
            {
                // OK, cancel and the title go to the base handler.
                super.onClick(v);
            }
        }
    }
}
