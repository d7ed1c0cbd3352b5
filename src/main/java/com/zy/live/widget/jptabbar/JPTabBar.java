/*
 * Lays out a horizontal row of equal-width text tabs built from a list of titles and tracks one
 * selected index. A tap on a tab and a call to setSelectTab take the same path. The chosen tab is
 * marked selected and recoloured, every other tab is reset, and then the registered listener, if
 * there is one, is told the index.
 */
package com.zy.live.widget.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航栏：每个标题一个等宽的标签，点击或 setSelectTab 选中并回调 OnTabSelectListener。
 */
public class JPTabBar extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");
    private static final int COLOR_SELECTED = Color.parseColor("#2196F3");

    private OnTabSelectListener mListener;
    /**
     * -1 means no tab is selected; setTitles resets the index to this value.
     */
    private int mSelectPosition = -1;

    public JPTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one tab per title; nothing is selected until setSelectTab or a tap. */
    public void setTitles(String... titles) {
        removeAllViews();
        mSelectPosition = -1;
        // 12 dp of vertical padding, converted to pixels.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                }
            });
            // Width 0 with weight 1 shares the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setSelectTab(int index) {
        // An index outside the current tabs is ignored without calling the listener; with no tabs,
        // every index is ignored.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mSelectPosition = index;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            ((TextView) tab).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // The listener fires on every valid call, including one that re-selects the tab already
        // selected.
        if (mListener != null) {
            mListener.onTabSelect(index);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
