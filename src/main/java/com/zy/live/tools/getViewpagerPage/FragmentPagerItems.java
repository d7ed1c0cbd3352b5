/*
 * Holds a pager's page items as an ordinary ordered list, together with a Context that getContext
 * hands back to whoever instantiates the pages.
 */
package com.zy.live.tools.getViewpagerPage;

import android.content.Context;

import java.util.ArrayList;

/**
 * ViewPager 的页列表，连同创建 Fragment 用的 Context。
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
