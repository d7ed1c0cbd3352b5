package com.zy.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

/**
 * 由 FragmentPagerItems 生成各页 Fragment 和标题的 ViewPager 适配器。
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;

    public ViewPagerFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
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
