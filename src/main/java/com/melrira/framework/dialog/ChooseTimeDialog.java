/*
 * Shows a bottom sheet with year, month and day wheels, keeps the chosen date inside a start and
 * end range, and reports it when OK is pressed. initDialog fills the wheels with full lists.
 * initDlgData then reads a ChooseTimeDlgData from the arguments to narrow the year range and
 * record the default and current dates, and refreshPickers lines the wheels up with those values.
 * The mCur* strings hold the shared selection: a year or month scroll rebuilds the wheels below it
 * and re-clamps the selection. OK turns the three strings into a calendar date for the listener,
 * and every click passes through a single-click aspect first.
 */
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

/**
 * 选择时间dialog，可选择年月日
 */
public class ChooseTimeDialog extends BaseDialog implements View.OnClickListener {


    private TextView tvTitle ;
    /**
     * Selected year, month and day as unpadded decimal strings such as "7", never "07"; they must
     * match wheel entries exactly because every lookup uses indexOf.
     */
    private String mCurYear = "" ;
    private String mCurMonth = "" ;
    private String mCurDay = "" ;
    /**
     * Fallback date that refreshPickers uses only when the current value is not found in a wheel
     * list.
     */
    private String mDefaultYear = "" ;
    private String mDefaultMonth = "" ;
    private String mDefaultDay = "" ;
    /**
     * Inclusive upper bound of the range; initData sets it to today and setStartEnd may replace
     * it.
     */
    private String mEndYear = "" ;
    private String mEndMonth = "" ;
    private String mEndDay = "" ;
    /**
     * Inclusive lower bound; it stays 1900-1-1 unless a later start date is given.
     */
    private String mStartYear = "" ;
    private String mStartMonth = "" ;
    private String mStartDay = "" ;
    /**
     * Backing lists for the three wheels; they are cleared and refilled in place, then passed to
     * setData again.
     */
    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;
    private WheelPicker wheelYear;
    private WheelPicker wheelMonth;
    private WheelPicker wheelDay;
    private TextView btnOk;
    private TextView btnCancel;
    /**
     * Receives the confirmed date; while it is null, OK only dismisses the dialog.
     */
    private OnTimeChooseListener mOnTimeChooseListener;
    

    public interface OnTimeChooseListener{
        /**
         * time is DateUtil.getDateStr of the millis, and timeInMillis is local midnight of the
         * chosen day.
         */
        void onTimeChoose(String time, long timeInMillis);
    }
    
    public ChooseTimeDialog setOnTimeChooseListener(OnTimeChooseListener listener){
        // Returns this so the call can be chained after newInstance.
        this.mOnTimeChooseListener = listener;
        return this;
    }

    public static ChooseTimeDialog newInstance(ChooseTimeDlgData chooseTimeDlgData){
        ChooseTimeDialog dialog = new ChooseTimeDialog() ;
        Bundle args = new Bundle() ;
        // The key must match the one initDlgData reads; the data is only read when the dialog
        // builds its view.
        args.putParcelable("dlg_data", chooseTimeDlgData);
        dialog.setArguments(args);
        return dialog ;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }
    
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM) ;
        View view = inflateContentView(R.layout.dialog_choose_time2) ;
        // Order matters: initView binds the wheels before initData and initDlgData call setData on
        // them, and the selection listeners are attached only after the initial positions are set.
        initView(view);
        initData() ;
        initDlgData();
        wheelYear.setOnItemSelectedListener(mItemSelectedListener);
        wheelMonth.setOnItemSelectedListener(mItemSelectedListener);
        wheelDay.setOnItemSelectedListener(mItemSelectedListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        setWidthFull();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        wheelYear = view.findViewById(R.id.time_year);
        wheelMonth = view.findViewById(R.id.time_month);
        wheelDay = view.findViewById(R.id.time_day);
        btnOk = view.findViewById(R.id.tv_ok);
        btnCancel = view.findViewById(R.id.tv_cancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initData() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance() ;
        // Full 1 to 31 days and 1 to 12 months; updateMonthDays and updateYearMonths trim them
        // later.
        for (int i = 1 ; i < 32 ; i++){
            dayList.add(i+"") ;
        }
        for (int i = 1 ; i < 13 ; i++){
            monthList.add(i+"") ;
        }
        // Years from 1900 up to and including the current year.
        for (int i = 1900 ; i < calendar.get(Calendar.YEAR) + 1 ; i++){
            yearList.add(i + "") ;
        }
        mEndYear = calendar.get(Calendar.YEAR) + "" ;
        // Calendar.MONTH is zero-based, hence the +1 so that months match the 1-based list
        // entries.
        mEndMonth = (calendar.get(Calendar.MONTH) + 1) + "" ;
        mEndDay = calendar.get(Calendar.DATE) + "" ;
        mStartYear = "1900" ;
        mStartMonth = "1" ;
        mStartDay = "1" ;
        wheelYear.setData(yearList);
        wheelMonth.setData(monthList);
        wheelDay.setData(dayList);
    }
    

    /**
     * With no arguments or no data, the wheels keep the defaults from initData; refreshPickers
     * always runs, so the current fields hold the shown first entries.
     */
    private void initDlgData() {
       Bundle bundle = getArguments() ;
       if(bundle != null){
           ChooseTimeDlgData data = bundle.getParcelable("dlg_data") ;
           if(data != null){
               // The title view is made visible only for non-empty title text.
               if(tvTitle != null && !TextUtils.isEmpty(data.getTitle())){
                   tvTitle.setVisibility(View.VISIBLE);
                   tvTitle.setText(data.getTitle());
               }
               // The range must be set first, because setStartEnd rebuilds yearList and
               // refreshPickers looks up the default and current years against that list.
               setStartEnd(data.getStartDate(), data.getEndDate());
               setDefaultDate(data.getDefaultVal()) ;
               setCurDate(data.getCurVal()) ;
           }
       }
       refreshPickers();
    }

    /**
     * 将默认时间、当前时间与选择器的ui做一个统一,
     * 当前时间->默认时间->第一个值
     */
    private void refreshPickers() {
        int position = 0;

        if (yearList.indexOf(mCurYear) != -1) {
            position = yearList.indexOf(mCurYear);
        } else if (yearList.indexOf(mDefaultYear) != -1) {
            position = yearList.indexOf(mDefaultYear);
        }
        wheelYear.setSelectedItemPosition(position);
        mCurYear = yearList.get(position);

        position = 0;
        // Example: current month "" and default "3": the first indexOf gives -1, the second gives
        // 2, so the wheel shows "3" and mCurMonth becomes "3".
        if (monthList.indexOf(mCurMonth) != -1) {
            position = monthList.indexOf(mCurMonth);
        } else if (monthList.indexOf(mDefaultMonth) != -1) {
            position = monthList.indexOf(mDefaultMonth);
        }
        wheelMonth.setSelectedItemPosition(position);
        mCurMonth = monthList.get(position);


        position = 0;
        // dayList still holds 1 to 31 at this point, so a day such as "31" is accepted here;
        // updateMonthDays later trims the list to the month and moves a day that no longer exists
        // to the last entry.
        if (dayList.indexOf(mCurDay) != -1) {
            position = dayList.indexOf(mCurDay);
        } else if (dayList.indexOf(mDefaultDay) != -1) {
            position = dayList.indexOf(mDefaultDay);
        }
        wheelDay.setSelectedItemPosition(position);
        mCurDay = dayList.get(position);

        // don't let curYear outside the bounds
        if (Integer.parseInt(mCurYear) > Integer.parseInt(mEndYear)) {
            mCurYear = mEndYear;
        } else if (Integer.parseInt(mCurYear) < Integer.parseInt(mStartYear)) {
            mCurYear = mStartYear;
        }

        // Only the first and last years restrict months; other years keep all twelve, and their
        // days follow the current month.
        if (mCurYear.equals(mEndYear) || mCurYear.equals(mStartYear)) {
            // updateYearMonths finishes by calling updateMonthDays, so this single call refreshes
            // both the month and the day wheels.
            updateYearMonths(mCurYear);
        } else {
            updateMonthDays(mCurMonth);
        }
    }

    /**
     记录当前时间
     */
    private void setCurDate(String curDate) {
        // Empty or unparseable input leaves the previous values; parse errors are only printed.
        if (!TextUtils.isEmpty(curDate)) {
            try {
                Calendar calendar = Calendar.getInstance();
                // SimpleDateFormat is lenient by default, so an out-of-range month such as 13
                // rolls into the next year instead of failing to parse.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(curDate));
                mCurYear = calendar.get(Calendar.YEAR) + "";
                mCurMonth = (calendar.get(Calendar.MONTH) + 1) + "";
                mCurDay = calendar.get(Calendar.DATE) + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     记录默认时间
     */
    private void setDefaultDate(String defaultDate) {
        // Parsed the same way as setCurDate, but only read when the current value is missing from
        // a list.
        if (!TextUtils.isEmpty(defaultDate)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(defaultDate));
                mDefaultYear = calendar.get(Calendar.YEAR) + "";
                mDefaultMonth = (calendar.get(Calendar.MONTH) + 1) + "";
                mDefaultDay = calendar.get(Calendar.DATE) + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     设置可选择的时间段
     */
    private void setStartEnd(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Starts as now and serves as "today" in the start check; when an end date is given, it is
        // overwritten with that date.
        Calendar calendar = Calendar.getInstance();
        Calendar defaultStart = Calendar.getInstance();
        try {
            defaultStart.setTime(sdf.parse("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startCal = Calendar.getInstance();
        if (!TextUtils.isEmpty(startDate)) {
            try {
                startCal.setTime(sdf.parse(startDate));
                // before() is strict, so a start on or before 1900-01-01 keeps the 1900 bound.
                if (defaultStart.before(startCal)) {
                    mStartYear = startCal.get(Calendar.YEAR) + "";
                    mStartMonth = (startCal.get(Calendar.MONTH) + 1) + "";
                    mStartDay = startCal.get(Calendar.DATE) + "";
                }
                // Without an end date the range ends today, or on the start date if that is later.
                if (TextUtils.isEmpty(endDate) && startCal.after(calendar)) {
                    mEndYear = mStartYear;
                    mEndMonth = mStartMonth;
                    mEndDay = mStartDay;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An end date is taken as given, with no upper limit.
        if (!TextUtils.isEmpty(endDate)) {
            try {
                // If parsing fails, the end set earlier (today or the start date) stays in place.
                calendar.setTime(sdf.parse(endDate));
                mEndYear = calendar.get(Calendar.YEAR) + "";
                mEndMonth = (calendar.get(Calendar.MONTH) + 1) + "";
                mEndDay = calendar.get(Calendar.DATE) + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Years are rebuilt from mStartYear to mEndYear inclusive; for example, start 2018 and end
        // 2020 give "2018", "2019", "2020".
        yearList.clear();
        for (int i = Integer.parseInt(mStartYear); i < Integer.parseInt(mEndYear) + 1; i++) {
            yearList.add(i + "");
        }
        wheelYear.setData(yearList);
    }

    private void updateYearMonths(String year) {
        // Runs on a year scroll and from refreshPickers for boundary years. The start year begins
        // at mStartMonth and the end year stops at mEndMonth; for example, a start month of 5
        // gives months 5 to 12 in that year.
        if (TextUtils.isEmpty(year)) return;
        mCurYear = year;
        // 重新设置月
        this.monthList.clear();
        int startM = 1;
        if (mStartYear.equals(mCurYear)) {
            startM = Integer.parseInt(mStartMonth);
        }
        int endM = 12;
        if (mEndYear.equals(mCurYear)) {
            endM = Integer.parseInt(mEndMonth);
        }

        for (int i = startM; i < endM + 1; i++) {
            this.monthList.add(i + "");
        }
        wheelMonth.setData(monthList);
        // If the previous month is no longer offered, the selection moves to the last month; for
        // example, "12" in an end year capped at month 3 becomes "3".
        int index = monthList.indexOf(mCurMonth);
        if (index == -1) {
            index = monthList.size() - 1;
        }
        wheelMonth.setSelectedItemPosition(index);
        mCurMonth = monthList.get(index);
        // 重新设置日
        updateMonthDays(mCurMonth);
    }

    private void updateMonthDays(String month) {
        // Days begin at mStartDay only in the start year and month, end at mEndDay only in the end
        // year and month, and otherwise run to the month's length.
        if (TextUtils.isEmpty(month)) return;
        mCurMonth = month;

        // 重新设置日
        this.dayList.clear();
        int startD = 1;
        if (mStartYear.equals(mCurYear) && mStartMonth.equals(mCurMonth)) {
            startD = Integer.parseInt(mStartDay);
        }

        if (mEndYear.equals(mCurYear) && mEndMonth.equals(mCurMonth)) {
            for (int i = startD; i < Integer.parseInt(mEndDay) + 1; i++) {
                dayList.add(i + "");
            }
        } else {
            this.dayList.addAll(getDaysList(Integer.parseInt(month), startD));
        }

        // An empty range gets one empty entry, so the wheel is never empty and dayList.get(index)
        // below always has an element.
        if (dayList.size() == 0) {
            dayList.add("");
        }
        wheelDay.setData(dayList);
        // Same fallback as for months: for example, mCurDay "31" in a 30-day month selects "30".
        int index = dayList.indexOf(mCurDay);
        if (index == -1) {
            index = dayList.size() - 1;
        }
        wheelDay.setSelectedItemPosition(index);
        mCurDay = dayList.get(index);
    }

    private void updateCurDay(String day) {
        // Empty selections, such as the placeholder day entry, are ignored and leave mCurDay
        // unchanged.
        if (TextUtils.isEmpty(day)) return;
        this.mCurDay = day;
    }

    /**
     @param month    月份
     *
     @param startDay 开始日
     *
     @return 月的天数集合
     */
    private List<String> getDaysList(int month, int startDay) {
        List<String> days = new ArrayList<>();
        // The month length depends on mCurYear (leap years), so callers must set mCurYear before
        // calling this.
        int dayCount = CalendarUtil.getMaxDayInMonth(Integer.parseInt(mCurYear), month);
        for (int i = startDay; i < dayCount + 1; i++) {
            days.add(i + "");
        }
        return days;
    }


    /**
     * Dispatches by wheel view id: a year rebuilds months and days, a month rebuilds days, and a
     * day only stores the value. The data is cast to String because every list holds strings.
     */
    private WheelPicker.OnItemSelectedListener mItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            int id = picker.getId();
            if(id == R.id.time_year){
                updateYearMonths((String)data);
            }else if(id == R.id.time_month){
                updateMonthDays((String)data);
            }else if(id == R.id.time_day){
                updateCurDay((String)data);
            }

        }
    };

    /**
     * AspectJ static join point describing onClick; it is built once when the class loads and
     * shared by every click.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("ChooseTimeDialog.java", ChooseTimeDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.ChooseTimeDialog", "android.view.View",
                        "v", "", "void"), 447);
    }

    /**
     * Click body run by the aspect. OK dismisses the dialog, then builds the date with the month
     * minus one because GregorianCalendar months are zero-based (month "3" becomes index 2).
     * Cancel only dismisses, and other ids do nothing.
     */
    static final void onClick_aroundBody0(ChooseTimeDialog dialog, View btn, JoinPoint point){
        if(R.id.tv_ok == btn.getId()){
            dialog.dismiss();
            if(dialog.mOnTimeChooseListener !=null){
                GregorianCalendar calendar = new GregorianCalendar(StringUtils.toInt(dialog.mCurYear),StringUtils.toInt(dialog.mCurMonth) - 1, StringUtils.toInt(dialog.mCurDay));
                dialog.mOnTimeChooseListener.onTimeChoose(DateUtil.getDateStr(calendar.getTimeInMillis())
                        ,calendar.getTimeInMillis());
            }
        }else if (R.id.tv_cancel == btn.getId()){
            dialog.dismiss();
        }
    }


    /**
     * The click runs through SingleClickAspect as around advice, and the closure calls
     * onClick_aroundBody0 only if the aspect proceeds.
     */
    @Override
    @SingleClick
    public void onClick(View v) {
        try {
            // Each click gets a fresh JoinPoint with this as target and v as argument, and the
            // closure carries both to the aspect's around advice.
            JoinPoint clickPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            singleClickAspect.aroundJoinPoint(new ChooseTimeDialog$AjcClosure1(new Object[]{this, v, clickPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The around advice is declared to throw Throwable, so it is caught here and passed up
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
