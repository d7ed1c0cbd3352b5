/*
 * Shows the user's curriculum in five fixed tabs. Two are MineCurriculumFragment instances given
 * "1" and "3", two are separate OtherFragment instances, and one is a LiveFragment. Titles come
 * from string resources, the pager's own paging is turned off, and the view with id back closes
 * the screen.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.mine.LiveFragment;
import com.zy.live.activity.fragment.mine.MineCurriculumFragment;
import com.zy.live.activity.fragment.mine.OtherFragment;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_curriculum)
public class MineCurriculumActivity extends BaseActivity {

    @ViewInject(R.id.myCurriculumTabLlayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.myCurriculumViewPager)
    private CustomViewPager mViewPager;

    private Context mContext;

    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_14);
    }

    private void initView() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.mine_tv_21));
        titleList.add(getResources().getString(R.string.mine_tv_22));
        titleList.add(getResources().getString(R.string.mine_tv_23));
        titleList.add(getResources().getString(R.string.mine_tv_24));
        titleList.add(getResources().getString(R.string.mine_tv_25));
        // Fragment i is shown under title i, so both lists must stay in the same order and length.
        mFragment.add(new MineCurriculumFragment().instantiate("1"));
        mFragment.add(new MineCurriculumFragment().instantiate("3"));
        // Two separate instances are needed, because one Fragment object cannot be attached to two
        // pages.
        mFragment.add(new OtherFragment());
        mFragment.add(new OtherFragment());
        mFragment.add(new LiveFragment());
        mViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), mFragment, titleList));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setPagingEnabled(false);
        // The support ViewPager raises a limit below 1 to 1, so the adjacent tab is still created
        // ahead of time.
        mViewPager.setOffscreenPageLimit(0);
    }

    private void initData() {

    }

    /**
     * This screen listens on R.id.back, not the toolbarLeftRLayout used by the other screens.
     */
    @Event(value = {R.id.back})
    private void clickListener(View view) {
        hideSoftInputView();

        switch (view.getId()) {
            case R.id.back:

                finish();
                break;

        }
    }
}
