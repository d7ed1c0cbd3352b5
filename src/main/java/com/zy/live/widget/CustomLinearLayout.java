/*
 * A LinearLayout filled from a BaseAdapter in one pass. setCustomAdapter stores the adapter and
 * adds one child per item. No data observer is registered, so later adapter changes are not picked
 * up automatically.
 */
package com.zy.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class CustomLinearLayout extends LinearLayout {

    private BaseAdapter mAdapter;

    public void setCustomAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter == null) {
            return;
        }

        fillLinearLayout();
    }

    /**
     * Requires an adapter to have been set; a null adapter is never filled.
     */
    public void fillLinearLayout() {
        int i = 0;

        // 获得子项的数量
        int count = mAdapter.getCount();

        // 循环得到每一个子项，并使用addView()添加到线性布局中
        for (; i < count; i++) {
            // Each item view is created anew with null convertView and parent, then inserted at
            // index i. Three items land at 0, 1 and 2, ahead of any existing children.
            View view = mAdapter.getView(i, null,null);
            addView(view, i);
        }
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }
}
