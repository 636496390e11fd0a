package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.MonthCallback;

import java.util.ArrayList;

/**
 * Month picker: a tap hands the picked entry, read as a number, to the listener.
 */
public class EasyPickerMonthView extends EasyPickerBaseView {
    private MonthCallback mListen;

    public EasyPickerMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> dataList) {
        setItems(dataList);
    }

    public void setMonthListen(MonthCallback listen) {
        mListen = listen;
    }

    /**
     * Each entry must be plain integer text, or Integer.parseInt throws NumberFormatException.
     * With no listener set, a tap does nothing.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshMonth(Integer.parseInt(mItems.get(position)));
        }
    }
}
