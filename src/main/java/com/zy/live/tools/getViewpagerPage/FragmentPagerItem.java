package com.zy.live.tools.getViewpagerPage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 一页 ViewPager 的描述：标题、Fragment 类和参数。
 * instantiate() puts the page position into the fragment's arguments, read back with getPosition().
 */
public class FragmentPagerItem {

    private static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final CharSequence title;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, clazz, null);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    public static int getPosition(Bundle args) {
        return args != null ? args.getInt(KEY_POSITION) : 0;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment instantiate(Context context, int position) {
        // a copy, since callers may hand the same Bundle to several pages
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putInt(KEY_POSITION, position);
        return Fragment.instantiate(context, className, bundle);
    }
}
