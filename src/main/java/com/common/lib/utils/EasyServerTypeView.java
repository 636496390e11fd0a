package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.QuetionTypeCallback;

import java.util.ArrayList;

/**
 * Server picker: shows the names; a tap hands the picked name and the id and cpsid at the same
 * position to onRefreshQuetionTypeMQServer.
 */
public class EasyServerTypeView extends EasyPickerBaseView {
    private ArrayList<String> mIds = new ArrayList<>();
    private ArrayList<String> mCpsids = new ArrayList<>();
    private QuetionTypeCallback mListen;

    public EasyServerTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<String> names, ArrayList<String> ids, ArrayList<String> cpsids) {
        mIds = new ArrayList<>(ids);
        mCpsids = new ArrayList<>(cpsids);
        setItems(names);
    }

    public void setQuetionTypeListen(QuetionTypeCallback listen) {
        mListen = listen;
    }

    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionTypeMQServer(mItems.get(position), mIds.get(position),
                    mCpsids.get(position));
        }
    }
}
