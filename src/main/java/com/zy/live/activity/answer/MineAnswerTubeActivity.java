/*
 * Hosts three MineAnswerFragment pages in a CustomViewPager under a TabLayout and closes when the
 * toolbar's left area is tapped. onCreate injects the views and reaches setFragment(0) through
 * initView. Each AnswerListRefreshEvent rebuilds all pages on the currently selected tab.
 */
package com.zy.live.activity.answer;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.fragment.answer.MineAnswerFragment;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.bean.KmBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_answer_tea_mine_answer)
public class MineAnswerTubeActivity extends BaseActivity {
    private Context mContext;
    //屏幕
    private Display myDisplay;
    @ViewInject(R.id.tabs)
    private TabLayout tabs;
    @ViewInject(R.id.viewPager)
    private CustomViewPager viewPager;

    private List<String> title;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<KmBean> kmList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because setFragment uses tabs and viewPager, which
        // are null until injected.
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle(){
        setTitle(R.string.title_tv_37);
    }

    private void initView(){
        myDisplay = getWindowManager().getDefaultDisplay();
        title = new ArrayList<>();
        // Titles go in the order __2, __3, __1 to match, by position, the fragments whose second
        // argument is "2", "3" and "1" in setFragment.
        title.add(getResources().getString(R.string.stu_mine_answer__2_tv));
        title.add(getResources().getString(R.string.stu_mine_answer__3_tv));
        title.add(getResources().getString(R.string.stu_mine_answer__1_tv));
        setFragment(0);
    }

    private void initData(){
        kmList = new ArrayList<>();
    }

    //设置fragment
    private void setFragment(int index){
        //先清除数据，再加数据
        fragmentList.clear();

        // Each call creates new fragments and a new adapter. All three pass 6 as the last argument
        // and differ only in the second.
        fragmentList.add(MineAnswerFragment.instantiate("","2","1",6));
        fragmentList.add(MineAnswerFragment.instantiate("","3","1",6));
        fragmentList.add(MineAnswerFragment.instantiate("","1","1",6));
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), fragmentList,
                title));
        tabs.setupWithViewPager(viewPager);
        // index must be 0..2, otherwise getTabAt returns null. Callers pass 0 or the current
        // selection.
        tabs.getTabAt(index).select();
    }

    @Event({R.id.toolbarLeftRLayout})
    private void onViewClickListener(View view){
        hideSoftInputView();
        if (view.getId() == R.id.toolbarLeftRLayout){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerListRefreshEvent event) {
        //Fragment刷新需重新加值
        setFragment(tabs.getSelectedTabPosition());
    }
}
