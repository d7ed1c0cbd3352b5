/*
 * Shows a homework screen with two tabs in a ViewPager. The first tab hosts
 * ClassHomeWorkGroupFragment and the second hosts ClassHomeWorkCourseFragment, each created
 * without arguments and titled from string resources. onCreate injects the views, then setFragment
 * builds the pager items, wraps them in an EvaluatingMainFragmentAdapter and links the TabLayout
 * to the pager.
 */
package com.zy.live.activity.classinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.classinfo.ClassHomeWorkCourseFragment;
import com.zy.live.activity.fragment.classinfo.ClassHomeWorkGroupFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 作业界面
 */
@ContentView(R.layout.activity_homework_class)
public class ClassHomeWorkActivity extends BaseActivity {

    private Context mContext;

    @ViewInject(R.id.tabs)
    private TabLayout tabs;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private EvaluatingMainFragmentAdapter mainFragmentAdapter;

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
        setTitle(R.string.title_tv_30);
    }

    private void initView() {
        setFragment();
    }

    private void setFragment() {
        // The order of the add calls sets the tab order: the group fragment is first and the
        // course fragment second.
        FragmentPagerItems pagerItems = new FragmentPagerItems(mContext);
        pagerItems.add(FragmentPagerItem.of(getResources().getString(R.string.homework_class_1_tv), ClassHomeWorkGroupFragment.class, null));
        pagerItems.add(FragmentPagerItem.of(getResources().getString(R.string.homework_class_2_tv), ClassHomeWorkCourseFragment.class, null));
        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(mainFragmentAdapter);
        // Called after setAdapter, so the TabLayout builds its tabs from the page titles the
        // adapter already has, and tab selection and swiping stay in sync.
        tabs.setupWithViewPager(viewPager);//绑定到一起
        tabs.setBackgroundColor(getResources().getColor(R.color.white));//设置bar的背景颜色
    }


    private void initData() {
    }

    /**
     * Clicking cd_NumLayout only hides the soft keyboard, because its case has no action.
     */
    @Event({R.id.cd_NumLayout})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.cd_NumLayout:
                break;
        }
    }

}
