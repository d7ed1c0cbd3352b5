/*
 * Acts as a pager page that shows no question of its own and instead opens the answer sheet in
 * parsing mode once its page is reached. When the view is created it reads its pager position and
 * arguments and hides the loading layout. It then waits for a DoProblemToLastRefreshEvent whose
 * index equals its own position. On a match it starts DoProblemSheetActivity and posts a
 * DoProblemSheetBackRefreshEvent carrying the same position.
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
 * 对题界面之转试卷解析
 */
@ContentView(R.layout.fragment_do_problem_true_or_false)
public class DoProblemTurnToSheetParsingFragment extends BaseFragment {
	public static final String TAG = DoProblemTurnToSheetParsingFragment.class.getSimpleName();
	private Context mContext;
	/**
	 * Holds the pager position plus one, set in initView; the event handler subtracts one again to
	 * get the position back.
	 */
	private int index = 0;
	@ViewInject(R.id.loadingLayout)
	private LinearLayout loadingLayout;
	private Bundle bundle;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext=getActivity();
		initView();
		initData();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		
		bundle=getArguments();
		index=FragmentPagerItem.getPosition(bundle)+1;
		loadingLayout.setVisibility(View.GONE);
	}

	@Event(value={R.id.loadingLayout})
	private void onViewClickListener(View view){
		hideSoftInputView();
		view.getId();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventAsync(PubEvents.DoProblemToLastRefreshEvent event){
		LogUtil.d(String.valueOf(event.index)+String.valueOf(index-1));
		// Example: on pager position 3 the index is 4, so only an event with index 3 opens the
		// sheet, and events for other pages are ignored.
		if(event.index==index-1){
			// The paper ID comes from the EVALUATION_ID argument, and PARSING is always sent as
			// "1".
			startActivity(new Intent(mContext,DoProblemSheetActivity.class).putExtra("TYPE", bundle.getString("TYPE")).putExtra("PaperID", bundle.getString("EVALUATION_ID")).putExtra("PARSING", "1"));
			EventBus.getDefault().post(new PubEvents.DoProblemSheetBackRefreshEvent(index-1));
		}
    }
	private void initData() {
		
	}
	

}
