package com.common.lib.listener;

/**
 * Told by EasyPickerDayView which day of the month was picked.
 */
public interface DayCallback {
    /**
     * Only the day is passed. The year and month come from their own pickers.
     */
    void onRefreshDay(int nowSelect);
}
