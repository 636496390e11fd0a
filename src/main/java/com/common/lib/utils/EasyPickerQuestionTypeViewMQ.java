package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.QuetionTypeCallback;

import java.util.ArrayList;

/**
 * Question-type picker of the ask form: a tap hands the picked name and the id at
 * its position to onRefreshQuetionTypeMQ.
 */
public class EasyPickerQuestionTypeViewMQ extends EasyPickerBaseView {
    private ArrayList<String> mIds = new ArrayList<>();
    private QuetionTypeCallback mListen;

    public EasyPickerQuestionTypeViewMQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> names, ArrayList<String> ids) {
        mIds = new ArrayList<>(ids);
        setItems(names);
    }

    public void setQuetionTypeListen(QuetionTypeCallback listen) {
        mListen = listen;
    }

    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionTypeMQ(mItems.get(position), mIds.get(position));
        }
    }
}
