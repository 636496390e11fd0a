package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Server picker: shows the names; a tap hands the picked name and the id and cpsid at the same
 * position to onRefreshQuetionTypeMQServer.
 */
public class EasyServerTypeView extends EasyTypePickerBaseView {
    private ArrayList<String> mCpsids = new ArrayList<>();

    public EasyServerTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names, ids and cpsids must line up by position, or a tap throws IndexOutOfBoundsException.
     * Ids and cpsids are copied, so later caller edits are not seen.
     */
    public void setDataList(ArrayList<String> names, ArrayList<String> ids, ArrayList<String> cpsids) {
        mCpsids = new ArrayList<>(cpsids);
        setDataList(names, ids);
    }

    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionTypeMQServer(mItems.get(position), mIds.get(position),
                    mCpsids.get(position));
        }
    }
}
