package com.melrira.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.commons.util.DateUtil;
import com.melrira.commons.util.StringUtils;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;
import com.melrira.framework.util.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseTimeV2Dialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static part of the onClick join point, built once in the static initializer, so each click
     * only has to build the dynamic join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Describes the public void onClick(View v) execution that the join points made in onClick
        // refer to.
        Factory factory = new Factory("ChooseTimeV2Dialog.java", ChooseTimeV2Dialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.ChooseTimeV2Dialog",
                        "android.view.View", "v", "", "void"), 494);
    }

    private WheelPicker wheelYear;
    private WheelPicker wheelMonth;
    private WheelPicker wheelDay;
    private WheelPicker wheelHour;
    private WheelPicker wheelMinute;
    /**
     * The selection, kept as the same strings the wheels show: two digits for every field except
     * the year. The empty string matches no list entry, so refreshPickers falls back to the
     * default and then to index 0.
     */
    private String mCurYear = "";
    private String mCurMonth = "";
    private String mCurDay = "";
    private String mCurHour = "";
    private String mCurMinute = "";
    /**
     * Used by refreshPickers only when the matching current value is not found in that wheel's
     * list.
     */
    private String mDefaultYear = "";
    private String mDefaultMonth = "";
    private String mDefaultDay = "";
    private String mDefaultHour = "";
    private String mDefaultMinute = "";
    /**
     * Inclusive upper bound. initData sets it to the present minute, and setStartEnd may move it.
     */
    private String mEndYear = "";
    private String mEndMonth = "";
    private String mEndDay = "";
    private String mEndHour = "";
    private String mEndMinute = "";
    /**
     * Inclusive lower bound. It stays at 1900-01-01 00:00 unless setStartEnd gets a later start.
     */
    private String mStartYear = "";
    private String mStartMonth = "";
    private String mStartDay = "";
    private String mStartMinute = "";
    private String mStartHour = "";
    /**
     * Lists backing the wheels. The year, month and day lists are cleared, refilled in place and
     * handed back to their wheel whenever the range, year or month changes.
     */
    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;
    private List<String> hourList;
    private List<String> minuteList;
    private TextView btnOk;
    private TextView btnCancel;
    private OnTimeChooseListener mOnTimeChooseListener;
    private TextView tvTitle;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ChooseTimeV2Dialog setOnTimeChooseListener(OnTimeChooseListener onTimeChooseListener) {
        this.mOnTimeChooseListener = onTimeChooseListener;
        return this;
    }

    /**
     * Gets the chosen time as a DateUtil string and as epoch milliseconds; onClick_aroundBody0
     * calls it only for an OK click.
     */
    public interface OnTimeChooseListener {
        void onTimeChoose(String timeStr, long timestamp);
    }


    /**
     * The data travels in the arguments bundle under "dlg_data" and is read back by initDlgData
     * while initDialog runs.
     */
    public static ChooseTimeV2Dialog newInstance(ChooseTimeDlgData dlgData) {
        ChooseTimeV2Dialog dialog = new ChooseTimeV2Dialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dlg_data", dlgData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);
        View content = inflateContentView(R.layout.dialog_choose_time_v2);
        initView(content);
        initData();
        initDlgData();
        wheelYear.setOnItemSelectedListener(mDateItemSelectedListener);
        wheelMonth.setOnItemSelectedListener(mDateItemSelectedListener);
        wheelDay.setOnItemSelectedListener(mDateItemSelectedListener);
        wheelHour.setOnItemSelectedListener(mTimeItemSelectedListener);
        wheelMinute.setOnItemSelectedListener(mTimeItemSelectedListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(content);
        setWidthFull();
    }

    private void initView(View content) {
        tvTitle = content.findViewById(R.id.tv_title);
        wheelYear = content.findViewById(R.id.time_year);
        wheelMonth = content.findViewById(R.id.time_month);
        wheelDay = content.findViewById(R.id.time_day);
        wheelHour = content.findViewById(R.id.time_hour);
        wheelMinute = content.findViewById(R.id.time_minute);
        btnOk = content.findViewById(R.id.tv_ok);
        btnCancel = content.findViewById(R.id.tv_cancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Fills the full lists: days 01-31, months 01-12, years 1900 up to the current year, hours
     * 00-23 and minutes 00-59. It also sets the default range to run up to the present minute.
     */
    private void initData() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            dayList.add(getFormatStr(i));
        }
        for (int i = 1; i < 13; i++) {
            monthList.add(getFormatStr(i));
        }
        Calendar calendar = Calendar.getInstance();
        // The exclusive limit is the current year plus one, so the current year is the last entry.
        for (int i = 1900; i < calendar.get(Calendar.YEAR) + 1; i++) {
            yearList.add(i + "");
        }
        for (int i = 0; i < 24; i++) {
            hourList.add(getFormatStr(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(getFormatStr(i));
        }
        mEndYear = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, so a MONTH of 2 becomes "03".
        mEndMonth = getFormatStr(calendar.get(Calendar.MONTH) + 1);
        mEndDay = getFormatStr(calendar.get(Calendar.DAY_OF_MONTH));
        mEndHour = getFormatStr(calendar.get(Calendar.HOUR_OF_DAY));
        mEndMinute = getFormatStr(calendar.get(Calendar.MINUTE));
        mStartYear = "1900";
        mStartMonth = "01";
        mStartDay = "01";
        mStartHour = "00";
        mStartMinute = "00";
        wheelYear.setData(yearList);
        wheelMonth.setData(monthList);
        wheelDay.setData(dayList);
        wheelHour.setData(hourList);
        wheelMinute.setData(minuteList);
    }

    private void initDlgData() {
        // With no arguments the range stays 1900 to now, and every wheel ends on its first entry,
        // because the current and default values are still empty.
        Bundle arguments = getArguments();
        if (arguments == null) {
            refreshPickers();
            return;
        }
        ChooseTimeDlgData dlgData = arguments.getParcelable("dlg_data");
        if (dlgData != null) {
            //设置标题
            if (tvTitle != null && !TextUtils.isEmpty(dlgData.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(dlgData.getTitle());
            }
            //设置起始日期和结束日期
            setStartEnd(dlgData.getStartDate(), dlgData.getEndDate());
            //设置默认日期
            setDefaultDate(dlgData.getDefaultVal());
            //设置选中日期
            setCurDate(dlgData.getCurVal());
        }
        // Runs without data too, so the current fields hold the shown first entries.
        refreshPickers();
    }

    /*弹出对话框时根据选中和默认时间设置时间滑轮*/
    private void refreshPickers() {
        int yearIndex = 0;
        if (yearList.indexOf(mCurYear) != -1) {
            yearIndex = yearList.indexOf(mCurYear);
        } else {
            if (yearList.indexOf(mDefaultYear) != -1) {
                yearIndex = yearList.indexOf(mDefaultYear);
            }
        }
        wheelYear.setSelectedItemPosition(yearIndex);
        mCurYear = yearList.get(yearIndex);
        int monthIndex = 0;
        if (monthList.indexOf(mCurMonth) != -1) {
            monthIndex = monthList.indexOf(mCurMonth);
        } else {
            if (monthList.indexOf(mDefaultMonth) != -1) {
                monthIndex = monthList.indexOf(mDefaultMonth);
            }
        }
        wheelMonth.setSelectedItemPosition(monthIndex);
        mCurMonth = monthList.get(monthIndex);
        int dayIndex = 0;
        if (dayList.indexOf(mCurDay) != -1) {
            dayIndex = dayList.indexOf(mCurDay);
        } else {
            if (dayList.indexOf(mDefaultDay) != -1) {
                dayIndex = dayList.indexOf(mDefaultDay);
            }
        }
        wheelDay.setSelectedItemPosition(dayIndex);
        mCurDay = dayList.get(dayIndex);

        // Keeps mCurYear inside the start and end years before the month and day lists are rebuilt
        // from it.
        if (Integer.parseInt(mCurYear) > Integer.parseInt(mEndYear)) {
            mCurYear = mEndYear;
        } else if (Integer.parseInt(mCurYear) < Integer.parseInt(mStartYear)) {
            mCurYear = mStartYear;
        }
        // Only a boundary year needs its month list cut down; in any other year the full 01-12
        // list stays, and the days follow the current month.
        if (mCurYear.equals(mEndYear) || mCurYear.equals(mStartYear)) {
            updateYearMonths(mCurYear);
        } else {
            updateMonthDays(mCurMonth);
        }

        // Hours and minutes always use their full lists; the range is enforced on them only when
        // OK is clicked.
        int hourIndex = 0;
        if (hourList.indexOf(mCurHour) != -1) {
            hourIndex = hourList.indexOf(mCurHour);
        } else {
            if (hourList.indexOf(mDefaultHour) != -1) {
                hourIndex = hourList.indexOf(mDefaultHour);
            }
        }
        wheelHour.setSelectedItemPosition(hourIndex);
        mCurHour = hourList.get(hourIndex);

        int minuteIndex = 0;
        if (minuteList.indexOf(mCurMinute) != -1) {
            minuteIndex = minuteList.indexOf(mCurMinute);
        } else {
            if (minuteList.indexOf(mDefaultMinute) != -1) {
                minuteIndex = minuteList.indexOf(mDefaultMinute);
            }
        }
        wheelMinute.setSelectedItemPosition(minuteIndex);
        mCurMinute = minuteList.get(minuteIndex);
    }

    /**
     * Reads the current value in "yyyy-MM-dd HH:mm" form. Empty or null input, or input that fails
     * to parse, leaves the earlier current fields unchanged, so refreshPickers falls back to the
     * defaults.
     */
    private void setCurDate(String curVal) {
        if (TextUtils.isEmpty(curVal)) {
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(curVal));
            mCurYear = calendar.get(Calendar.YEAR) + "";
            mCurMonth = getFormatStr(calendar.get(Calendar.MONTH) + 1);
            mCurDay = getFormatStr(calendar.get(Calendar.DAY_OF_MONTH));
            mCurHour = getFormatStr(calendar.get(Calendar.HOUR_OF_DAY));
            mCurMinute = getFormatStr(calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as setCurDate, but for the fallback values.
     */
    private void setDefaultDate(String defaultVal) {
        if (TextUtils.isEmpty(defaultVal)) {
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(defaultVal));
            mDefaultYear = calendar.get(Calendar.YEAR) + "";
            mDefaultMonth = getFormatStr(calendar.get(Calendar.MONTH) + 1);
            mDefaultDay = getFormatStr(calendar.get(Calendar.DAY_OF_MONTH));
            mDefaultHour = getFormatStr(calendar.get(Calendar.HOUR_OF_DAY));
            mDefaultMinute = getFormatStr(calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置时间限制
     */
    private void setStartEnd(String startVal, String endVal) {
        // A start value counts only if it is strictly after 1900-01-01 00:00; otherwise the start
        // stays at 1900-01-01 00:00. After both bounds are set, yearList is rebuilt from the start
        // year to the end year inclusive. For example, start year 2010 and end year 2012 give
        // "2010", "2011" and "2012".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendarStart = Calendar.getInstance();
        // Holds the fixed 1900 lower bound that a given start value is compared against.
        Calendar calendarMin = Calendar.getInstance();
        try {
            calendarMin.setTime(sdf.parse("1900-01-01 00:00"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置开始时间
        if (!TextUtils.isEmpty(startVal)) {
            try {
                calendarStart.setTime(sdf.parse(startVal));
                if (calendarMin.before(calendarStart)) {
                    mStartYear = calendarStart.get(Calendar.YEAR) + "";
                    mStartMonth = getFormatStr(calendarStart.get(Calendar.MONTH) + 1);
                    mStartDay = getFormatStr(calendarStart.get(Calendar.DAY_OF_MONTH));
                    mStartHour = getFormatStr(calendarStart.get(Calendar.HOUR_OF_DAY));
                    mStartMinute = getFormatStr(calendarStart.get(Calendar.MINUTE));
                }
                // Without an end value the range ends now, or at the start if that is later.
                if (TextUtils.isEmpty(endVal) && calendarStart.after(Calendar.getInstance())) {
                    mEndYear = mStartYear;
                    mEndMonth = mStartMonth;
                    mEndDay = mStartDay;
                    mEndHour = mStartHour;
                    mEndMinute = mStartMinute;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //设置结束时间
        if (!TextUtils.isEmpty(endVal)) {
            try {
                // calendarStart is reused for the end value; the start fields have already been
                // copied out, so nothing reads its old time afterwards.
                calendarStart.setTime(sdf.parse(endVal));
                mEndYear = calendarStart.get(Calendar.YEAR) + "";
                mEndMonth = getFormatStr(calendarStart.get(Calendar.MONTH) + 1);
                mEndDay = getFormatStr(calendarStart.get(Calendar.DAY_OF_MONTH));
                mEndHour = getFormatStr(calendarStart.get(Calendar.HOUR_OF_DAY));
                mEndMinute = getFormatStr(calendarStart.get(Calendar.MINUTE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        yearList.clear();
        // An end year before the start year, only possible from a given end value, adds nothing
        // and leaves yearList empty.
        for (int i = Integer.parseInt(mStartYear); i < Integer.parseInt(mEndYear) + 1; i++) {
            yearList.add(i + "");
        }
        wheelYear.setData(yearList);
    }

    /*
     * 更新月份的数据
     */
    private void updateYearMonths(String year) {
        if (TextUtils.isEmpty(year)) {
            return;
        }
        mCurYear = year;
        monthList.clear();
        int startMonth = 1;
        // 如果选的开始年份
        if (mStartYear.equals(mCurYear)) {
            startMonth = Integer.parseInt(mStartMonth);
        }
        int endMonth = 12;
        // 如果选的结束年份
        if (mEndYear.equals(mCurYear)) {
            endMonth = Integer.parseInt(mEndMonth);
        }
        // 更新月份列表
        for (int i = startMonth; i < endMonth + 1; i++) {
            monthList.add(getFormatStr(i));
        }
        wheelMonth.setData(monthList);

        int monthIndex = monthList.indexOf(mCurMonth);
        if (monthIndex == -1) {
            monthIndex = monthList.size() - 1;
        }
        wheelMonth.setSelectedItemPosition(monthIndex);
        mCurMonth = monthList.get(monthIndex);
        // 更新日数据
        updateMonthDays(mCurMonth);
    }

    /*
     * 更新每月的天的数据
     */
    private void updateMonthDays(String month) {
        if (TextUtils.isEmpty(month)) {
            return;
        }
        mCurMonth = month;
        dayList.clear();
        int startDay = 1;
        //如果选的是开始年份以及开始月份
        if (mStartYear.equals(mCurYear) && mStartMonth.equals(mCurMonth)) {
            startDay = Integer.parseInt(mStartDay);
        }
        // 如果选的是结束年和结束月份
        if (mEndYear.equals(mCurYear) && mEndMonth.equals(mCurMonth)) {
            // 更新日列表
            for (int i = startDay; i < Integer.parseInt(mEndDay) + 1; i++) {
                dayList.add(getFormatStr(i));
            }
        } else {
            dayList.addAll(getDaysList(Integer.parseInt(month), startDay));
        }
        // A range with no days, such as start day 20 and end day 10 in the same month, adds
        // nothing. The single "" entry keeps the wheel and the get below from working on an empty
        // list.
        if (dayList.size() == 0) {
            dayList.add("");
        }
        wheelDay.setData(dayList);
        //设置选中的日
        int dayIndex = dayList.indexOf(mCurDay);
        if (dayIndex == -1) {
            dayIndex = dayList.size() - 1;
        }
        wheelDay.setSelectedItemPosition(dayIndex);
        mCurDay = dayList.get(dayIndex);
    }

    /**
     * Ignores an empty selection, such as the "" placeholder, so that mCurDay keeps its last
     * value.
     */
    private void updateCurDay(String day) {
        if (TextUtils.isEmpty(day)) {
            return;
        }
        mCurDay = day;
    }

    /**
     * The month length comes from CalendarUtil using mCurYear, so mCurYear must already be set, as
     * it is in updateYearMonths and refreshPickers. A startDay of 1 in a 30-day month gives "01"
     * to "30".
     */
    private List<String> getDaysList(int month, int startDay) {
        List<String> list = new ArrayList<>();
        int days = CalendarUtil.getMaxDayInMonth(Integer.parseInt(mCurYear), month);
        // 如果选的开始年份且为开始年份的月份--开始日为开始日起的天
        for (int i = startDay; i < days + 1; i++) {
            list.add(getFormatStr(i));
        }
        return list;
    }

    /**
     * A year pick rebuilds the months and then the days, a month pick rebuilds the days, and a day
     * pick only stores the value. The String casts hold because every list put on these wheels
     * holds strings.
     */
    private WheelPicker.OnItemSelectedListener mDateItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            int id = picker.getId();
            if (id == R.id.time_year) {
                updateYearMonths((String) data);
            } else if (id == R.id.time_month) {
                updateMonthDays((String) data);
            } else if (id == R.id.time_day) {
                updateCurDay((String) data);
            }
        }
    };

    /**
     * Hour and minute picks are only stored; empty entries are ignored.
     */
    private WheelPicker.OnItemSelectedListener mTimeItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            int id = picker.getId();
            if (id == R.id.time_hour) {
                String hour = (String) data;
                if (TextUtils.isEmpty(hour)) {
                    return;
                }
                mCurHour = hour;
            } else if (id == R.id.time_minute) {
                String minute = (String) data;
                if (TextUtils.isEmpty(minute)) {
                    return;
                }
                mCurMinute = minute;
            }
        }
    };

    /**
     * OK dismisses the dialog first and then, if a listener is set, builds a GregorianCalendar
     * from mCur*, with the month minus one because it counts from zero. Cancel only dismisses, and
     * any other view id does nothing.
     */
    static final void onClick_aroundBody0(ChooseTimeV2Dialog dialog, View v, JoinPoint joinPoint) {
        if (R.id.tv_ok == v.getId()) {
            dialog.dismiss();
            if (dialog.mOnTimeChooseListener != null) {
                Calendar calendar = new GregorianCalendar(StringUtils.toInt(dialog.mCurYear), StringUtils.toInt(dialog.mCurMonth) - 1, StringUtils.toInt(dialog.mCurDay),
                        StringUtils.toInt(dialog.mCurHour), StringUtils.toInt(dialog.mCurMinute));
                // The wheels bound the date only, so an hour or minute outside the range on its first
                // or last day is moved to the bound.
                Calendar start = new GregorianCalendar(StringUtils.toInt(dialog.mStartYear), StringUtils.toInt(dialog.mStartMonth) - 1, StringUtils.toInt(dialog.mStartDay),
                        StringUtils.toInt(dialog.mStartHour), StringUtils.toInt(dialog.mStartMinute));
                // For example, with the end at 10:30 on the last day and the wheels at 18:00 on
                // that day, the end itself is returned; a pick of 07:00 on the first day with the
                // start at 08:15 returns the start.
                Calendar end = new GregorianCalendar(StringUtils.toInt(dialog.mEndYear), StringUtils.toInt(dialog.mEndMonth) - 1, StringUtils.toInt(dialog.mEndDay),
                        StringUtils.toInt(dialog.mEndHour), StringUtils.toInt(dialog.mEndMinute));
                if (calendar.before(start)) {
                    calendar = start;
                } else if (calendar.after(end)) {
                    calendar = end;
                }
                // The string and the timestamp both come from the same clamped calendar, so they
                // always describe the same moment.
                String timeStr = DateUtil.getCommTimeStr(calendar.getTimeInMillis());
                long timestamp = calendar.getTimeInMillis();
                dialog.mOnTimeChooseListener.onTimeChoose(timeStr, timestamp);
            }
        } else if (R.id.tv_cancel == v.getId()) {
            dialog.dismiss();
        }
    }

    /**
     * Packs this, the view and a new join point into a closure and hands it to SingleClickAspect's
     * around advice, which decides whether onClick_aroundBody0 runs. Any throwable from the advice
     * is rethrown unchanged through sneakyThrow.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundJoinPoint(new ChooseTimeV2Dialog$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12". Lookups in the wheel lists match
     * only when values are built this same way.
     */
    private String getFormatStr(int num) {
        return String.format("%02d", num);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
