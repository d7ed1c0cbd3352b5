// Stand-in for LoadingViewFinal (not served on Maven Central): only the members this app calls.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
