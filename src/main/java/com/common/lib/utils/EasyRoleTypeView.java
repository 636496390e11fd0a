package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Role picker: shows the names; a tap hands the picked name and the id at its position
 * to onRefreshQuetionTypeMQRole.
 */
public class EasyRoleTypeView extends EasyTypePickerBaseView {
    public EasyRoleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names and ids are matched by position, so an ids list shorter than the names throws
     * IndexOutOfBoundsException here.
     */
    @Override
    protected void onPick(int position) {
        if (mListen != null) {
            mListen.onRefreshQuetionTypeMQRole(mItems.get(position), mIds.get(position));
        }
    }
}
