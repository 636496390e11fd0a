package com.common.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Easy*View pickers: a scrolling list of plain text rows. A tap on a row hands its
 * position to onPick; nothing is reported when the list is filled. Inside a ScrollView it keeps
 * the vertical drags that start on it, so its own rows scroll.
 */
public abstract class EasyPickerBaseView extends ListView {
    protected List<String> mItems = new ArrayList<>();

    public EasyPickerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into mItems as last set by setItems.
                onPick(position);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked only on DOWN, so the parent leaves this whole gesture to the list. The request
        // resets with the next gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void setItems(List<String> items) {
        // A copy, so later changes to the caller's list do not affect the rows shown.
        mItems = new ArrayList<>(items);
        // A new adapter on every call resets the scroll position.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Fixed text color, whatever the theme supplies.
                row.setTextColor(Color.DKGRAY);
                return row;
            }
        });
    }

    protected abstract void onPick(int position);
}
