package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Question-type picker of the FAQ list: a tap hands the picked name and the id at
 * its position to onRefreshQuetionType.
 */
public class EasyPickerQuestionTypeView extends EasyTypePickerBaseView {
    public EasyPickerQuestionTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names and ids are matched by position, so an ids list shorter than the names throws
     * IndexOutOfBoundsException here.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionType(mItems.get(position), mIds.get(position));
        }
    }
}
