/*
 * A holder for one list row that looks up each child view by id only once and then reuses it; its
 * setters return the holder, so calls can be chained.
 */
package com.common.lib.utils.recyclerView.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * View holder of one CommonRecycleAdapter row; its setters reach the row's views by id.
 */
public class CommonAdapterHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonAdapterHelper(View itemView) {
        super(itemView);
    }

    private View getView(int viewId) {
        // A lookup that found nothing stores null, and the get here returns null again, so a
        // missing id is searched afresh on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public CommonAdapterHelper setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonAdapterHelper setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public CommonAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
