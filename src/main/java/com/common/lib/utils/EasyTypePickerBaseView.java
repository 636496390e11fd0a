package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.QuetionTypeCallback;

import java.util.ArrayList;

/**
 * Base of the customer-service pickers: shows the names and keeps the ids at the same positions
 * for the QuetionTypeCallback.
 */
public abstract class EasyTypePickerBaseView extends EasyPickerBaseView {
    protected ArrayList<String> mIds = new ArrayList<>();
    protected QuetionTypeCallback mListen;

    public EasyTypePickerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ids are copied, so the caller may reuse its list. It needs one id per name in the same
     * order, because subclasses read both by position.
     */
    public void setDataList(ArrayList<String> names, ArrayList<String> ids) {
        mIds = new ArrayList<>(ids);
        setItems(names);
    }

    public void setQuetionTypeListen(QuetionTypeCallback listen) {
        mListen = listen;
    }
}
