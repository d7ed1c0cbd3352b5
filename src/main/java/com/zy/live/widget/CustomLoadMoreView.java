/*
 * Gives the adapter library's load-more footer one layout and the ids of its three child views for
 * the loading, failed and no-more states. The base class switches between these views.
 */
package com.zy.live.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zy.live.R;

/**
 * 列表底部"加载更多"的样式：正在加载 / 加载失败 / 没有更多。
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.widget_custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.widget_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.widget_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.widget_load_more_load_end_view;
    }
}
