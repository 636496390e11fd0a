package com.common.lib.listener;

/**
 * Told by EasyPickerView which year was picked.
 */
public interface YearCallback {
    /**
     * Only the year is passed. Month and day pickers report separately.
     */
    void onRefresh(int nowSelect);
}
