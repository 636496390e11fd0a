package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.DayCallback;

import java.util.ArrayList;

/**
 * Day picker: a tap hands the picked entry, read as a number, to the listener.
 */
public class EasyPickerDayView extends EasyPickerBaseView {
    private DayCallback mListen;

    public EasyPickerDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> dataList) {
        setItems(dataList);
    }

    public void setDayListen(DayCallback listen) {
        mListen = listen;
    }

    /**
     * Each entry must be plain integer text, or Integer.parseInt throws NumberFormatException.
     * With no listener set, a tap does nothing.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshDay(Integer.parseInt(mItems.get(position)));
        }
    }
}
