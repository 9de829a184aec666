/*
 * Gives the number of days in a calendar month.
 */
package com.melrira.framework.util;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * 某年某月的天数
     *
     * @param month 1-12
     */
    public static int getMaxDayInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at zero, so month 2 becomes 1; in a leap year that yields 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
