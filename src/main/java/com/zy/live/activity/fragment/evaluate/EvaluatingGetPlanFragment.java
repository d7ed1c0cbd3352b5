/*
 * Shows either the mastered or the weak knowledge points of an evaluation report handed in through
 * the fragment arguments. initView first binds an empty report list to the list view. initData
 * then replaces that list with the report list, know list and weak list from the arguments. Guided
 * by a page selector, it attaches one of the two lists to the first report and switches the
 * adapter's mode.
 */
package com.zy.live.activity.fragment.evaluate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.EvaluatingMainKnowladgeAdapter;
import com.zy.live.bean.EvaluatingKnowladgeBean;
import com.zy.live.bean.ReportBean;
import com.zy.live.pub.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 知识点补习的fragment
 */
@ContentView(R.layout.fragment_evaluate_get_plan)
public class EvaluatingGetPlanFragment extends BaseFragment {
	public static final String TAG = EvaluatingGetPlanFragment.class.getSimpleName();
	private Context mContext;
	private List<EvaluatingKnowladgeBean> knowladgeList;
	@ViewInject(R.id.evaluateMainKnowladgeLV)
	private ListView evaluateMainKnowladgeLV;
	private List<EvaluatingKnowladgeBean> list;
	private EvaluatingMainKnowladgeAdapter mainKnowladgeAdapter;
	private boolean knowladgeType=true;
	private ArrayList<ReportBean.ReportInfo> reportInfos;
	private ArrayList<ReportBean.ReportInfo.WeakList> weakList;
	private ArrayList<ReportBean.ReportInfo.KnowList> kmowList;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext=getActivity();
		// initView must run first, because initData calls into the adapter that initView creates.
		initView();
		initData();
	}

	private void initView() {
		reportInfos=new ArrayList<ReportBean.ReportInfo>();
		// The adapter starts on an empty list so the list view has an adapter before the arguments
		// are read; later data reaches it through setChangeKnowladgeType.
		mainKnowladgeAdapter=new EvaluatingMainKnowladgeAdapter(mContext, reportInfos,true);
		evaluateMainKnowladgeLV.setAdapter(mainKnowladgeAdapter);
	}
	
	private void initData() {
		Bundle bundle = getArguments();
		// These keys are the same strings as the constants in
		// EvaluatingMainViewPagerAlreadyFragment. Element 0 of the report list is read below,
		// so an empty report list leaves the adapter on its empty list.
		reportInfos=bundle.getParcelableArrayList("evaluate_main_look_more_knowladge");
		kmowList = bundle.getParcelableArrayList("evaluate_main_look_more_knowladge_know_list");
		weakList= bundle.getParcelableArrayList("evaluate_main_look_more_knowladge_weak_list");
		if(reportInfos.isEmpty()){
			return;
		}
		// Bundle.getInt gives 0 when the key is absent, so a missing selector shows the mastered
		// points.
		int type_int=bundle.getInt("evaluating_look_more_which_pages");
		if(type_int==0){//0显示已掌握知识点，其它显示薄弱知识点
			// Only the first report receives the list, but the adapter is then given the whole
			// report list, with true for mastered and false for weak.
			reportInfos.get(0).setKnowList(kmowList);
			mainKnowladgeAdapter.setChangeKnowladgeType(true,reportInfos);
		}else {
			reportInfos.get(0).setWeakList(weakList);
			mainKnowladgeAdapter.setChangeKnowladgeType(false,reportInfos);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
}
