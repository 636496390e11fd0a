package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.YearCallback;

import java.util.ArrayList;

/**
 * Year picker: a tap hands the picked entry, read as a number, to the listener.
 */
public class EasyPickerView extends EasyPickerBaseView {
    private YearCallback mListen;

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> dataList) {
        setItems(dataList);
    }

    public void setYearListen(YearCallback listen) {
        mListen = listen;
    }

    /**
     * Each entry must be plain integer text, or Integer.parseInt throws NumberFormatException.
     * With no listener set, a tap does nothing.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefresh(Integer.parseInt(mItems.get(position)));
        }
    }
}
