/*
 * Stand-in, written for this project, for the LRecyclerView of the LRecyclerView library, which no
 * registry reachable here serves. Only what the app calls is here.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull to refresh and load more. Pulling down at the top shows the refresh
 * header and calls the OnRefreshListener; a scroll that comes to rest at the end of the list calls
 * the OnLoadMoreListener, not after setNoMore(true). Both wait for refreshComplete() before they
 * fire again; it also ends setNoMore(true). The empty view shows while the wrapped adapter has no
 * items.
 */
public class LRecyclerView extends RecyclerView {

    private static final int PULL_DP = 60;

    private final TextView refreshHeader;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean busy;
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View emptyView;
    private LRecyclerViewAdapter wrapper;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setText("正在刷新...");
        showHeader(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            wrapper.unregisterAdapterDataObserver(emptyObserver);
        }
        wrapper = (LRecyclerViewAdapter) adapter;
        wrapper.setRefreshHeader(refreshHeader);
        wrapper.registerAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        checkEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The stand-in has one refresh indicator, so the style is not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        busy = false;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * Ends a refresh or a load: the header hides and both may fire again, also after setNoMore(true).
     */
    public void refreshComplete() {
        busy = false;
        noMore = false;
        showHeader(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float pull = e.getY() - downY;
            if (pull > PULL_DP * getResources().getDisplayMetrics().density && !canScrollVertically(-1)
                    && pullRefreshEnabled && refreshListener != null && !busy) {
                busy = true;
                showHeader(true);
                refreshListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1) && loadMoreEnabled && loadMoreListener != null
                && !noMore && !busy && wrapper != null && wrapper.getInnerItemCount() > 0) {
            busy = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The hidden header keeps one pixel: a row of no height at the top is recycled as out of
     * sight, and the list could no longer tell that it stands at its top.
     */
    private void showHeader(boolean show) {
        int height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
        if (refreshHeader.getLayoutParams() == null) {
            refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            refreshHeader.getLayoutParams().height = height;
            refreshHeader.requestLayout();
        }
    }

    private void checkEmpty() {
        if (emptyView != null && wrapper != null) {
            emptyView.setVisibility(wrapper.getInnerItemCount() == 0 ? VISIBLE : GONE);
        }
    }
}
