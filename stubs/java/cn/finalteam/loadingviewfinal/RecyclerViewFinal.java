// Stand-in for LoadingViewFinal (not served on Maven Central): only the members this app calls.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The adapter set here is wrapped with a load-more footer; when the last item shows and more can be
 * loaded, loadMore() is called once; setHasLoadMore or onLoadMoreComplete ends that cycle.
 */
public class RecyclerViewFinal extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private HeaderAndFooterRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private HeaderAndFooterRecyclerViewAdapter wrapper;
    private boolean hasLoadMore;
    private boolean noLoadMoreHide;
    private boolean loading;

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches RecyclerView, so the library's XML attributes such as
     * loadMoreMode and noLoadMoreHideView are ignored. Loading starts only by scrolling, never by
     * a click on the footer.
     */
    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (wrapper == null || wrapper.getInnerItemCount() == 0
                        || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (last >= wrapper.getInnerItemCount() - 1) {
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

    @Override
    public void setAdapter(Adapter adapter) {
        // The library's RecyclerViewFinal also offers addHeaderView, but this stub has none, so
        // the wrapper only adds the footer.
        wrapper = adapter == null ? null : new HeaderAndFooterRecyclerViewAdapter(adapter, this);
        super.setAdapter(wrapper);
    }

    private void startLoadMore() {
        if (hasLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            updateFooters();
            onLoadMoreListener.loadMore();
        }
    }

    void updateFooter(LoadMoreFooter footer) {
        footer.update(hasLoadMore, loading, noLoadMoreHide);
    }

    private void updateFooters() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LoadMoreFooter) {
                updateFooter((LoadMoreFooter) getChildAt(i));
            }
        }
    }

    HeaderAndFooterRecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(HeaderAndFooterRecyclerViewAdapter.OnItemClickListener l) {
        onItemClickListener = l;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }

    public void setHasLoadMore(boolean b) {
        hasLoadMore = b;
        loading = false;
        updateFooters();
    }

    public void setNoLoadMoreHideView(boolean b) {
        noLoadMoreHide = b;
        updateFooters();
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooters();
    }
}
