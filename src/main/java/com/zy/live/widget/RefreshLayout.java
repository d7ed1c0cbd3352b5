/*
 * Adds load-more to pull-to-refresh. On layout it searches the children depth-first for a ListView
 * until it finds one, then installs a scroll listener on it. Scrolling to the last item sets the
 * loading flag, which also adds a footer row, and calls OnLoadListener. The caller must call
 * setLoading(false) when loading ends, or no further load is triggered.
 */
package com.zy.live.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.R;

/**
 * 下拉刷新 + 上拉加载：在 SwipeRefreshLayout 之上，列表滑到底部时回调 OnLoadListener，
 * 加载期间列表底部显示"正在加载"。The ListView is the first one found among the children.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView mListView;
    private TextView mFooter;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search repeats on each layout until a ListView is found, and never runs again after
        // that.
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                // This replaces any scroll listener already set on the list.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (canLoad(firstVisibleItem, visibleItemCount, totalItemCount)) {
                            loadData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads only when a listener is set, no load or refresh is running, and the last row is
     * visible while the list is scrolled down. With 20 items, first 12 and 8 visible gives 20 >=
     * 20, so it loads. A list that fits on screen keeps first at 0 and never loads.
     */
    private boolean canLoad(int first, int visible, int total) {
        return mOnLoadListener != null && !isLoading && !isRefreshing()
                && total > 0 && first + visible >= total && first > 0;
    }

    private void loadData() {
        // The flag is set before the callback, so scroll events during onLoad cannot fire it
        // again.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // Before the list has been found only the flag changes, and no footer is shown.
        if (mListView == null) {
            return;
        }
        if (loading) {
            if (mFooter == null) {
                mFooter = new TextView(getContext());
                mFooter.setText(R.string.widget_load_more_loading);
                mFooter.setGravity(Gravity.CENTER);
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                mFooter.setPadding(pad, pad, pad, pad);
            }
            // The footer is added only when the list has no footers at all, so a list with its own
            // footer never shows this one.
            if (mListView.getFooterViewsCount() == 0) {
                // Passing false makes the footer row unselectable.
                mListView.addFooterView(mFooter, null, false);
            }
        } else if (mFooter != null) {
            mListView.removeFooterView(mFooter);
        }
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when there is
     * none.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
