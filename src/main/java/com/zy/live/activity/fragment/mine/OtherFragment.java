/*
 * Like the live-course page, a page with no data request: after its view is created, the loading
 * layout shows its empty state and nothing else is ever displayed.
 */
package com.zy.live.activity.fragment.mine;

import android.os.Bundle;
import android.view.View;

import com.zy.live.R;
import com.zy.live.pub.BaseFragment;
import com.zy.live.widget.LoadingLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的课程中的其他课程页: 暂无此类课程, 只显示空页面。
 */
@ContentView(R.layout.fragment_mine_other)
public class OtherFragment extends BaseFragment {

    @ViewInject(R.id.mineOtherLoading)
    private LoadingLayout mineOtherLoading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mineOtherLoading.showEmpty();
    }
}
