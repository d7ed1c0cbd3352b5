/*
 * Shows the user's collections in six fixed tabs, each a MineCollectionCourseFragment given a
 * different pair of string arguments. Tabs and titles are built once during onCreate. The pager's
 * own paging is turned off, and only the back button is handled.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.collection.MineCollectionCourseFragment;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_collection)
public class MineCollectionActivity extends BaseActivity {

  @ViewInject(R.id.mTabLayout)
  private TabLayout mTabLayout;

  @ViewInject(R.id.mViewPager)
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
    setTitle(R.string.title_tv_21);
  }

  private void initView() {
    setFragment(0);
  }

  /**
   * This appends to mFragment without clearing it, so it must run only once per activity.
   */
  private void setFragment(int position) {
    List<String> titleList = new ArrayList<>();
    titleList.add(getResources().getString(R.string.mine_collection_1_tv));
    titleList.add(getResources().getString(R.string.mine_collection_2_tv));
    titleList.add(getResources().getString(R.string.mine_collection_3_tv));
    titleList.add(getResources().getString(R.string.mine_collection_4_tv));
    titleList.add(getResources().getString(R.string.mine_collection_5_tv));
    titleList.add(getResources().getString(R.string.mine_collection_6_tv));
    // Fragment i pairs with title i in titleList, so reordering either list without the other
    // mislabels the tabs.
    mFragment.add(new MineCollectionCourseFragment().instantiate("20", "2"));
    mFragment.add(new MineCollectionCourseFragment().instantiate("20", "1"));
    mFragment.add(new MineCollectionCourseFragment().instantiate("20", "3"));
    mFragment.add(new MineCollectionCourseFragment().instantiate("13", ""));
    mFragment.add(new MineCollectionCourseFragment().instantiate("-1", ""));
    mFragment.add(new MineCollectionCourseFragment().instantiate("17", ""));
    mViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), mFragment, titleList));
    mTabLayout.setupWithViewPager(mViewPager);
    mViewPager.setPagingEnabled(false);
    // The support ViewPager raises a limit below 1 to 1, so this does not stop the neighbouring
    // page from being created.
    mViewPager.setOffscreenPageLimit(0);
  }

  private void initData() {

  }

  /**
   * Only the toolbar's back area is registered, and it closes the screen.
   */
  @Event(value = {R.id.toolbarLeftRLayout})
  private void clickListener(View view) {
    hideSoftInputView();

    switch (view.getId()) {
      case R.id.toolbarLeftRLayout:

        finish();
        break;

    }
  }
}
