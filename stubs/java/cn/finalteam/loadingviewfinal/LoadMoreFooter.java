// Stand-in for LoadingViewFinal (not served on Maven Central): the load-more footer the views below share.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The text sits in a frame so that a hidden footer takes no height inside a ListView.
 */
class LoadMoreFooter extends FrameLayout {

    private final TextView text;

    LoadMoreFooter(Context context) {
        super(context);
        text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void update(boolean hasLoadMore, boolean loading, boolean noLoadMoreHide) {
        if (loading) {
            text.setText("加载中...");
            text.setVisibility(VISIBLE);
        } else if (hasLoadMore) {
            text.setText("上拉加载更多");
            text.setVisibility(VISIBLE);
        } else if (noLoadMoreHide) {
            text.setVisibility(GONE);
        } else {
            text.setText("没有更多了");
            text.setVisibility(VISIBLE);
        }
    }
}
