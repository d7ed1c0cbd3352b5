/*
 * Shows the user's orders as two swipeable tabs, each backed by a MineOrderFragment with a title
 * from string resources. onCreate injects views, then setFragment builds the page list, the
 * adapter and the tab bar in one pass and selects the first tab. When an order-list or user-info
 * refresh event arrives on the main thread, the whole pager is rebuilt and the tab that was
 * selected is selected again.
 */
package com.zy.live.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.order.MineOrderFragment;
import com.zy.live.adapter.ViewPagerFragmentAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_order)
public class MineOrderActivity extends BaseActivity {
    private Context mContext;

    @ViewInject(R.id.tabbar)
    private TabLayout tabbar;
    @ViewInject(R.id.pager)
    private ViewPager pager;

    private ViewPagerFragmentAdapter fragmentPagerAdapter;
    FragmentPagerItems fItem;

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
        setTitle(R.string.title_tv_10);
    }

    private void initView() {
        // fItem must exist before setFragment runs, because every call to setFragment clears and
        // refills it.
        fItem = new FragmentPagerItems(mContext);
        setFragment(0);
    }

    /**
     * num is the tab to select and must be 0 or 1, the only indices created here; any other value
     * makes getTabAt return null and select() throw.
     */
    private void setFragment(int num) {
        // Clearing first keeps repeated rebuilds from the refresh events at exactly two pages
        // instead of appending more.
        fItem.clear();
        fItem.add(FragmentPagerItem.of(getResources().getString(R.string.mine_order_tv_2), MineOrderFragment.class));
        fItem.add(FragmentPagerItem.of(getResources().getString(R.string.mine_order_tv_3), MineOrderFragment.class));

        //这里需要填入项目的ViewPagerFragment
        fragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fItem);
        pager.setAdapter(fragmentPagerAdapter);

        // The tab bar is bound after the adapter is set so it builds its tabs from the adapter's
        // pages; the tab lookup below needs those tabs.
        tabbar.setupWithViewPager(pager);
        TabLayout.Tab tab = tabbar.getTabAt(num);
        tab.select();
    }

    private void initData() {

    }

    @Event({R.id.toolbarLeftRLayout, R.id.toolbarLeftButton})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
            case R.id.toolbarLeftButton:
                finish();
                break;
        }
    }

    //收到通知刷新本页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.UserInfoRefreshEvent event) {
        // Rebuilding with the current index keeps the user on the tab they were viewing; for
        // example, position 1 stays selected after the refresh.
        setFragment(tabbar.getSelectedTabPosition());
    }
    //收到通知刷新本页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.OrderListRefreshEvent event) {
        setFragment(tabbar.getSelectedTabPosition());
    }
}
