package com.common.lib.listener;

/**
 * Told by EasyPickerMonthView which month (1 to 12) was picked.
 */
public interface MonthCallback {
    /**
     * Only the month is passed. The year must be tracked by the caller.
     */
    void onRefreshMonth(int nowSelect);
}
