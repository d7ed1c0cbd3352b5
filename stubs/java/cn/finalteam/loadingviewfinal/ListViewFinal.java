// Stand-in for LoadingViewFinal (not served on Maven Central): only the members this app calls.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * When the last row shows and more can be loaded, it shows the footer and calls loadMore() once;
 * setHasLoadMore or onLoadMoreComplete ends that cycle.
 */
public class ListViewFinal extends ListView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore;
    private boolean noLoadMoreHide;
    private boolean loading;
    private LoadMoreFooter footer;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches ListView, so the library's XML attributes such as
     * loadMoreMode and noLoadMoreHideView are ignored here. Loading starts only on scrolling to
     * the end, never on a click on the footer.
     */
    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        addFooterView(footer, null, false);
        footer.update(hasLoadMore, loading, noLoadMoreHide);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
                if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startLoadMore();
                        }
                    });
                }
            }
        });
    }

    private void startLoadMore() {
        if (hasLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            footer.update(hasLoadMore, loading, noLoadMoreHide);
            onLoadMoreListener.loadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }

    public void setHasLoadMore(boolean b) {
        hasLoadMore = b;
        loading = false;
        footer.update(hasLoadMore, loading, noLoadMoreHide);
    }

    public void setNoLoadMoreHideView(boolean b) {
        noLoadMoreHide = b;
        footer.update(hasLoadMore, loading, noLoadMoreHide);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.update(hasLoadMore, loading, noLoadMoreHide);
    }
}
