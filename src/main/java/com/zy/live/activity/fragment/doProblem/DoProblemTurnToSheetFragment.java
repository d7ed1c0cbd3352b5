/*
 * A pager page that shows nothing of its own and sits after the last question. It records its
 * one-based position and hides the loading layout, then waits for a DoProblemToLastRefreshEvent on
 * the event bus. When the event's index equals this page's zero-based position, it opens the
 * answer sheet with the type and evaluation id from its arguments. It then posts an event asking
 * the sheet to scroll to that position.
 */
package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemSheetActivity;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：作答页--转到答题卡
 */
@ContentView(R.layout.fragment_do_problem_true_or_false)
public class DoProblemTurnToSheetFragment extends BaseFragment {
    public static final String TAG = "DoProblemTurnToSheetFragment";

    /**
     * 上下文
     */
    private Context mContext;

    private int index = 0;//当前展示哪一页
    private Bundle bundle;

    @ViewInject(R.id.loadingLayout)
    private LinearLayout loadingLayout;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initView();
        initData();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initView() {
        bundle = getArguments();
        // One-based like the question pages, so index - 1 gives back the pager position the event
        // is compared with.
        index = FragmentPagerItem.getPosition(bundle) + 1;

        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only the back id is bound, and the handler does nothing beyond hiding the keyboard.
     */
    @Event(value = {R.id.back})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        view.getId();
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * With ThreadMode.BACKGROUND, EventBus delivers on a background thread when the event is
     * posted from the main thread; otherwise it delivers on the posting thread.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(PubEvents.DoProblemToLastRefreshEvent event) {
        //验证页面跳转是否正确
        LogUtil.d(String.valueOf(event.index) + String.valueOf(index - 1));

        // For example, a page at position 5 has index 6 and reacts only to an event with index 5.
        if (event.index == index - 1) {

            // The sheet receives the TYPE and EVALUATION_ID arguments as TYPE and PaperID, with
            // PARSING set to "2".
            startActivity(new Intent(mContext, DoProblemSheetActivity.class).putExtra("TYPE",
                    bundle.getString("TYPE"))
                    .putExtra("PaperID", bundle.getString("EVALUATION_ID"))
                    .putExtra("PARSING", "2"));
            //通知答题卡页面滚动到这一页
            EventBus.getDefault().post(new PubEvents.DoProblemSheetBackRefreshEvent(index - 1));
        }
    }
}
