package com.zy.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 由 FragmentPagerItems 生成各页 Fragment 和标题的 ViewPager 适配器。
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private static final Map<FragmentManager, Long> made = new WeakHashMap<>();
    private final FragmentPagerItems pages;
    private final long before;   // adapters made earlier on this fragment manager

    public ViewPagerFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        before = made.containsKey(fm) ? made.get(fm) : 0;
        made.put(fm, before + 1);
    }

    /** A later adapter's pages get ids of their own, so they are new fragments, not the earlier pages found by tag. */
    @Override
    public long getItemId(int position) {
        return (before << 16) + position;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).instantiate(pages.getContext(), position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
