package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Question-type picker of the ask form: a tap hands the picked name and the id at
 * its position to onRefreshQuetionTypeMQ.
 */
public class EasyPickerQuestionTypeViewMQ extends EasyTypePickerBaseView {
    public EasyPickerQuestionTypeViewMQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names and ids are matched by position. An ids list shorter than the names throws
     * IndexOutOfBoundsException on tap.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionTypeMQ(mItems.get(position), mIds.get(position));
        }
    }
}
