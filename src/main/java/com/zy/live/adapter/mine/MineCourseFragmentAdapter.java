/*
 * Feeds a ViewPager with fragments described by a FragmentPagerItems list, which supplies the page
 * count, the titles and each page's fragment through FragmentPagerItem.instantiate. Every fragment
 * that instantiateItem produces is also recorded by position as a weak reference, so getPage can
 * reach a live page. destroyItem does nothing, so pages the pager scrolls away from stay attached.
 */
package com.zy.live.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class MineCourseFragmentAdapter extends FragmentPagerAdapter{
    private final FragmentPagerItems pages;
    /**
     * Weak references keyed by position; getPage returns null when a page was never instantiated
     * or its fragment has been garbage collected.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public MineCourseFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no existing fragment for the position,
        // so a new fragment is built from the page description.
        return getPagerItem(position).instantiate(pages.getContext(), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept attached, nothing is destroyed
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either finds the fragment already added under this position's tag or
        // creates it via getItem; recording it here covers both paths.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // keep a weak reference to the page's fragment
            Fragment f = (Fragment) obj;
            holder.put(position, new WeakReference<>(f));

        }
        return obj;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // Delegates to the default, so each page fills the full pager width.
        return super.getPageWidth(position);
    }

    public Fragment getPage(int position) {
        WeakReference<Fragment> reference = holder.get(position);
        return reference != null ? reference.get() : null;
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }
}
