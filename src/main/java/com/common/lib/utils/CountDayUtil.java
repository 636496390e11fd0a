/*
 * Gives the number of days in a month.
 */
package com.common.lib.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CountDayUtil {
    /**
     * 某年某月的天数，month 从 1 开始
     */
    public static int days(int year, int month) {
        // month - 1 converts to Calendar's 0-based months; a leap-year February gives 29.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
