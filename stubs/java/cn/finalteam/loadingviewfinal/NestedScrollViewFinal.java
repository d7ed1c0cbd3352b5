// Stand-in for LoadingViewFinal (not served on Maven Central): only the members this app calls.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Scrolling to the bottom of the content calls loadMore() once while more can be loaded; the footer
 * is appended to the content when that is a LinearLayout.
 */
public class NestedScrollViewFinal extends NestedScrollView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore;
    private boolean noLoadMoreHide;
    private boolean loading;
    private LoadMoreFooter footer;

    public NestedScrollViewFinal(Context context) {
        super(context);
    }

    /**
     * The library's XML attributes, such as loadMoreMode and noLoadMoreHideView, are not read
     * here. Only scrolling to the bottom starts a load, and only setNoLoadMoreHideView can hide
     * the footer once nothing more can be loaded.
     */
    public NestedScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildAt(0);
        if (child instanceof LinearLayout && ((LinearLayout) child).getOrientation() == LinearLayout.VERTICAL) {
            footer = new LoadMoreFooter(getContext());
            ((LinearLayout) child).addView(footer);
            updateFooter();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child != null && t > oldt && t + getHeight() >= child.getHeight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        if (hasLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            updateFooter();
            onLoadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (footer != null) {
            footer.update(hasLoadMore, loading, noLoadMoreHide);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }

    public void setHasLoadMore(boolean b) {
        hasLoadMore = b;
        loading = false;
        updateFooter();
    }

    public void setNoLoadMoreHideView(boolean b) {
        noLoadMoreHide = b;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }
}
