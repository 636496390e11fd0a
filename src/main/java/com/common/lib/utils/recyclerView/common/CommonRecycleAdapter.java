/*
 * A generic RecyclerView adapter over a private list, in which every row is inflated from one
 * layout and handed to the subclass's bindView together with its item.
 */
package com.common.lib.utils.recyclerView.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows all use one layout; a subclass fills each row in bindView.
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<CommonAdapterHelper> {
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mData = new ArrayList<>();

    public CommonRecycleAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public abstract void bindView(CommonAdapterHelper helper, T item, int position, int viewType);

    @Override
    public CommonAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving the attach to RecyclerView, which requires that.
        return new CommonAdapterHelper(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonAdapterHelper holder, int position) {
        // getItemViewType is 0 for every row unless a subclass overrides it; the value is passed
        // through so bindView can branch on it.
        bindView(holder, mData.get(position), position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void replaceAll(List<T> data) {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not show until the next replaceAll; then every row is redrawn.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
