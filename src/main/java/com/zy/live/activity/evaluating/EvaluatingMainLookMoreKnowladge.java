/*
 * Shows two tabs over the same report data, one for all knowledge points and one for weak ones,
 * and both tabs use EvaluatingGetPlanFragment. initView first pulls three parcelable lists out of
 * the intent's bundle extra. It then builds one pager item per tab, passing all three lists plus
 * the tab index, and binds the items to the ViewPager and TabLayout.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zy.live.R;
import com.zy.live.activity.fragment.evaluate.EvaluatingGetPlanFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.ReportBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_evaluating_main_look_more_knowladge)
public class EvaluatingMainLookMoreKnowladge extends BaseActivity {
    @ViewInject(R.id.evaluatingLookMoreNavigBarTab)
    private TabLayout evaluatingLookMoreNavigBarTab;
    @ViewInject(R.id.evaluatingLookMorePageViewP)
    private ViewPager evaluatingLookMorePageViewP;
    /**
     * Bundle key for the page index: 0 for the all-points tab and 1 for the weak-points tab.
     */
    public static final String EVALUATING_LOOK_MORE_WHICH_PAGES = "evaluating_look_more_which_pages";

    private Context mContext;
    private Bundle bundle;
    private EvaluatingMainFragmentAdapter mainFragmentAdapter;

    /**
     * These three lists are filled by getBundle and handed as they are to both pages.
     */
    private ArrayList<ReportBean.ReportInfo> reportInfos;
    private ArrayList<ReportBean.ReportInfo.KnowList> kmowList;
    private ArrayList<ReportBean.ReportInfo.WeakList> weakList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将视图注入到xUtils
        x.view().inject(this);

        mContext = this;
        initTitle();
        initView();
        initData();
    }

    /***
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getResources().getString(R.string.title_evaluating_main));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run before the loop, because every page bundle is filled from the lists it sets.
        getBundle();

        FragmentPagerItems fItems = new FragmentPagerItems(mContext);
        for (int i = 0; i < 2; i++) {
            // A new Bundle on each pass, so each page carries its own index instead of both seeing
            // the last value written.
            bundle = new Bundle();
            bundle.putParcelableArrayList("evaluate_main_look_more_knowladge", reportInfos);
            bundle.putParcelableArrayList("evaluate_main_look_more_knowladge_know_list", kmowList);
            bundle.putParcelableArrayList("evaluate_main_look_more_knowladge_weak_list", weakList);
            bundle.putInt(EVALUATING_LOOK_MORE_WHICH_PAGES, i);
            // Index 0 becomes the all-points tab and index 1 the weak-points tab; only the title
            // differs between them.
            if (i == 0) {
                fItems.add(FragmentPagerItem.of("全部知识点", EvaluatingGetPlanFragment.class, bundle));
            } else {
                fItems.add(FragmentPagerItem.of("薄弱知识点", EvaluatingGetPlanFragment.class, bundle));
            }
        }

        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), fItems);
        evaluatingLookMorePageViewP.setAdapter(mainFragmentAdapter);
        evaluatingLookMoreNavigBarTab.setupWithViewPager(evaluatingLookMorePageViewP);
    }

    private void getBundle() {
        // Precondition: the launching intent carries a bundle extra under this key; without it
        // bundleExtra is null and the reads below throw.
        Bundle bundleExtra = getIntent().getBundleExtra("evaluate_main_look_more_knowladge");
        reportInfos = bundleExtra.getParcelableArrayList("evaluate_main_look_more_knowladge");
        kmowList = bundleExtra.getParcelableArrayList("evaluate_main_look_more_knowladge_know_list");
        weakList = bundleExtra.getParcelableArrayList("evaluate_main_look_more_knowladge_weak_list");
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

}
