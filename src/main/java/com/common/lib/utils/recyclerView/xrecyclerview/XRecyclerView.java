/*
 * The list is laid out vertically between the two spinners. The refresh and load-more flows each
 * have a running flag: a start call sets it, shows its spinner and notifies the listener once, and
 * repeated triggers do nothing until the caller's stop call clears the flag. Refresh is only
 * started by touch gestures seen through dispatchTouchEvent. Load-more is also started by the
 * scroll listener. The enable setters only gate future starts.
 */
package com.common.lib.utils.recyclerView.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView between two spinners. Pulling down while the list is at its top starts a
 * refresh (top spinner, listener's onRefresh); scrolling to the end, or pulling up while already
 * there, starts a load-more (bottom spinner, onLoadMore). Each runs until its stop call.
 */
public class XRecyclerView extends LinearLayout {

    public interface IXRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 50;

    private final RecyclerView mRecyclerView;
    private final ProgressBar mRefreshBar;
    private final ProgressBar mLoadMoreBar;
    private final float mPullDistance;
    private IXRecyclerViewListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtEnd;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The threshold is turned from dp into pixels: at density 3 a pull must pass 150 px.
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        mRefreshBar = newSpinner(context);
        mRecyclerView = new RecyclerView(context);
        mLoadMoreBar = newSpinner(context);
        addView(mRefreshBar);
        // Height 0 with weight 1 lets the list take all the space that the visible spinners leave.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mLoadMoreBar);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the list scrolled toward its end; when it can no longer scroll
                // down, the end has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private static ProgressBar newSpinner(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // GONE rather than INVISIBLE, so a hidden spinner takes no space and the list fills the
        // view.
        bar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(lp);
        return bar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Top and end are recorded when the finger goes down, so a pull only counts if the
                // list was already at that edge when the gesture began.
                mDownAtTop = !mRecyclerView.canScrollVertically(-1);
                mDownAtEnd = !mRecyclerView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // At density 2 the threshold is 100 px; pressing at y 300 at the top and lifting
                // at y 420 gives dy 120, which starts a refresh, while an upward pull with dy
                // below -100 at the end starts a load-more.
                if (mDownAtTop && dy > mPullDistance) {
                    startRefresh();
                } else if (mDownAtEnd && dy < -mPullDistance) {
                    startLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (!mRefreshEnable || mRefreshing) {
            return;
        }
        // The flag and spinner are set even with no listener, so the spinner stays until
        // stopRefresh is called.
        mRefreshing = true;
        mRefreshBar.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mLoadMoreEnable || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreBar.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * The caller should call this when its refresh finishes; until then, further refresh triggers
     * are ignored.
     */
    public void stopRefresh() {
        mRefreshing = false;
        mRefreshBar.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mLoadMoreBar.setVisibility(GONE);
    }

    /**
     * Turning this off does not stop a refresh that is already running.
     */
    public void setRefreashEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setXRecyclerViewListener(IXRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
