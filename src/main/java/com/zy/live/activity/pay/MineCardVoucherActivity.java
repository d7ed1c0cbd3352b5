/*
 * Displays a two-tab pager screen where each tab hosts one of two fragment classes, and a
 * pull-down gesture rebuilds that pager. onCreate injects the annotated views first, because every
 * later step dereferences them. It then sets the title and builds the pager on the first tab. Each
 * rebuild goes through setFragment, which replaces the adapter wholesale rather than updating the
 * existing one.
 */
package com.zy.live.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zy.live.R;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerAlreadyFragment;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerTeaNotReplyFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_card_voucher)
public class MineCardVoucherActivity extends BaseActivity {

    @ViewInject(R.id.cardVouchherSRLayout)
    private SwipeRefreshLayout cardVouchherSRLayout;
    @ViewInject(R.id.cardVouchherTLayout)
    private TabLayout cardVouchherTLayout;
    @ViewInject(R.id.cardVouchherVPages)
    private ViewPager cardVouchherVPages;

    private Context mContext;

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
        setTitle(R.string.title_tv_13);
    }

    private void initView() {
        setFragment(0);
        cardVouchherSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds only when the refresh container is at scroll offset zero. The selected
                // tab is read before the rebuild so the user stays on the same tab once the new
                // adapter is attached. The spinner is stopped here directly because setFragment
                // runs synchronously and no asynchronous load follows.
                if (cardVouchherSRLayout.getScrollY() == 0) {
                    int selectedIndex = cardVouchherTLayout.getSelectedTabPosition();
                    setFragment(selectedIndex);

                    if (cardVouchherSRLayout.isRefreshing()) {
                        cardVouchherSRLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Creates new page items and a new adapter on every call. setupWithViewPager must follow
     * setAdapter so the tabs are generated from the new adapter before position is selected; for
     * example, position 1 selects the second tab.
     */
    private void setFragment(int position) {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.card_voucher_tv_12), EvaluatingMainViewPagerTeaNotReplyFragment.class));
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.card_voucher_tv_13), EvaluatingMainViewPagerAlreadyFragment.class));
        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
        cardVouchherVPages.setAdapter(mainFragmentAdapter);
        cardVouchherTLayout.setupWithViewPager(cardVouchherVPages);
        cardVouchherTLayout.getTabAt(position).select();
    }

    private void initData() {

    }
}
