/*
 * Shows the balance screen as two tabs, InterchangeableMoneyFragment and WkMoneyFragment, in a
 * ViewPager tied to a TabLayout. onCreate sets the title and header text, then setFragment(0)
 * builds the pages and selects the first tab; the header button opens RechargeDetailsActivity and
 * the left toolbar area finishes the activity.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.mine.InterchangeableMoneyFragment;
import com.zy.live.activity.fragment.mine.WkMoneyFragment;
import com.zy.live.activity.pay.RechargeDetailsActivity;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的 我的余额
 * */

@ContentView(R.layout.activity_mine_money)
public class MineMoneyActivity extends BaseActivity {
    @ViewInject(R.id.mTabLayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.mViewPager)
    private ViewPager mViewPager;

    private EvaluatingMainFragmentAdapter fragmentPagerAdapter;

    private Context mContext;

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
        setTitle(R.string.title_tv_19);
        setHeadRightButtonText(getResources().getString(R.string.pay_tv_24));
    }

    private void initView() {
        setFragment(0);
    }

    @Override
    public void onHeadRightButtonClick(View v) {
        super.onHeadRightButtonClick(v);
        startActivity(new Intent(mContext,RechargeDetailsActivity.class));
    }

    /**
     * Tab index follows the add order, so 0 is InterchangeableMoneyFragment and 1 is
     * WkMoneyFragment; page must be 0 or 1, because TabLayout.getTabAt returns null outside that
     * range and select() would then throw.
     */
    private void setFragment(int page) {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.pay_success_tv_9), InterchangeableMoneyFragment.class));
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.pay_success_tv_10), WkMoneyFragment.class));
        fragmentPagerAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages at once and
        // getTabAt on the next line finds them.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(page).select();
    }


    private void initData() {

    }

    @Event(R.id.toolbarLeftRLayout)
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }
}
