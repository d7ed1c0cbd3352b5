/*
 * Fills the page for a subject the user has already been evaluated on, using the subject bean
 * passed in the arguments. initView binds the knowledge list view to an empty adapter. initData
 * reads the bean and requests the report for its subject ID and the stored login ID. On result
 * code 0, the first report entry fills the title, score, difficulty, date, teacher and report
 * text; the adapter switches to weak-point mode and the know and weak lists are kept. Clicks open
 * the plan screen, the read-only paper view, or the look-more screen, which receives the report
 * list and both lists in one bundle.
 */
package com.zy.live.activity.fragment.evaluate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.evaluating.EvaluatingEditDetailsActivity;
import com.zy.live.activity.evaluating.EvaluatingGetThePlanActivity;
import com.zy.live.activity.evaluating.EvaluatingMainLookMoreKnowladge;
import com.zy.live.adapter.EvaluatingMainKnowladgeAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ReportBean;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主界面已测评科目的fragment
 */
@ContentView(R.layout.fragment_evaluating_main_already)
public class EvaluatingMainViewPagerAlreadyFragment extends BaseFragment {
	/**
	 * These three keys are the same strings EvaluatingGetPlanFragment reads from its arguments.
	 */
	public static final String EVALUATE_MAIN_LOOK_MORE_KNOWLADGE = "evaluate_main_look_more_knowladge";
	public static final String EVALUATE_MAIN_LOOK_MORE_KNOWLADGE_KNOW_LIST = "evaluate_main_look_more_knowladge_know_list";
	public static final String EVALUATE_MAIN_LOOK_MORE_KNOWLADGE_WEAK_LIST = "evaluate_main_look_more_knowladge_weak_list";
	/**
	 * Sent as true when the paper view is opened from this page.
	 */
	public static final String EVALUATE_MAIN_LOOK_PAPER_NOT_EDIT = "evaluate_main_look_paper_not_edit";
	public static final String TAG = EvaluatingMainViewPagerAlreadyFragment.class.getSimpleName();
	private Context mContext;

	@ViewInject(R.id.evaluateMainAlreadyFragmentPaperNoduleTV)
	private TextView evaluateMainAlreadyFragmentPaperNoduleTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentReportTV)
	private TextView evaluateMainFragmentReportTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentTimeTV)
	private TextView evaluateMainFragmentTimeTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentPaperPicTV)
	private TextView evaluateMainFragmentPaperPicTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentPaperSourceTV)
	private TextView evaluateMainFragmentPaperSourceTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentTextTypeTV)
	private TextView evaluateMainFragmentTextTypeTV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentHardTV)
	private TextView evaluateMainAlreadyFragmentHardTV;
	@ViewInject(R.id.evaluateMainKnowladgeLV)
	private ListView evaluateMainKnowladgeLV;
	@ViewInject(R.id.evaluateMainAlreadyFragmentpaper1TV)
	private TextView evaluateMainFragmentpaper1TV;
	@ViewInject(R.id.evaluateMainLookMoreTV)
	private TextView evaluateMainLookMoreTV;
	private AlreadyEvaluateSubBean alreadyBean;
	private ReportBean reportBean;
	/**
	 * Starts as the empty list given to the adapter and is replaced by the server's list on
	 * success. The look-more click sends whatever is current, so before a successful response it
	 * sends the empty list with null know and weak lists.
	 */
	private ArrayList<ReportBean.ReportInfo> reportInfoBeans;
	private ArrayList<ReportBean.ReportInfo.WeakList> weakList;
	private ArrayList<ReportBean.ReportInfo.KnowList> kmowList;
	private Button evaluateMainGetThePlanBtn;
	private EvaluatingMainKnowladgeAdapter mainKnowladgeAdapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext=getActivity();
		initView();
		initData();
	}

	private void initView() {
		reportInfoBeans=new ArrayList<ReportBean.ReportInfo>();
		mainKnowladgeAdapter=new EvaluatingMainKnowladgeAdapter(mContext,reportInfoBeans,true);
		evaluateMainKnowladgeLV.setAdapter(mainKnowladgeAdapter);
	}
	private void initData() {
		Bundle bundle = getArguments();
		alreadyBean = bundle.getParcelable("EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN");
		getEvaluateReport();
	}

	@Event(value={R.id.evaluateMainAlreadyFragmentPaperPicTV,R.id.evaluateMainGetThePlanBtn,R.id.evaluateMainLookMoreTV})
	private void onViewClickListener(View view){
		hideSoftInputView();
		int id=view.getId();
		switch (id) {
		case R.id.evaluateMainGetThePlanBtn:
			// The plan screen and the paper view both receive the subject ID as a string under the
			// same extra key.
			startActivity(new Intent(mContext, EvaluatingGetThePlanActivity.class).putExtra("evaluate_submit_sub_to_eidt", alreadyBean.getKM_ID().toString()));
			break;
		case R.id.evaluateMainAlreadyFragmentPaperPicTV:
			// With CLEAR_TOP and SINGLE_TOP, an existing details activity in the task has the
			// activities above it finished and receives this intent instead of being created
			// again.
			startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("evaluate_submit_sub_to_eidt", alreadyBean.getKM_ID().toString()).putExtra(EVALUATE_MAIN_LOOK_PAPER_NOT_EDIT, true));
			break;
		case R.id.evaluateMainLookMoreTV:
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList(EVALUATE_MAIN_LOOK_MORE_KNOWLADGE, reportInfoBeans);
			bundle.putParcelableArrayList(EVALUATE_MAIN_LOOK_MORE_KNOWLADGE_KNOW_LIST, kmowList);
			bundle.putParcelableArrayList(EVALUATE_MAIN_LOOK_MORE_KNOWLADGE_WEAK_LIST, weakList);
			// All three lists travel nested in one bundle, stored as a single extra under the
			// look-more key.
			startActivity(new Intent(mContext, EvaluatingMainLookMoreKnowladge.class).putExtra(EVALUATE_MAIN_LOOK_MORE_KNOWLADGE, bundle));
		default:
			break;
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void getEvaluateReport() {
		RequestParams params = new RequestParams("http://app.live-study.example/live_api/xbapi/appEvaluating/getReport.do");
		params.addQueryStringParameter("USER_ID",sp.getString("loginid",""));
		params.addQueryStringParameter("KM_ID",alreadyBean.getKM_ID().toString());
		params.addQueryStringParameter("CREATE_TYPE",2+"");
		// The signed parameters returned by getSign replace the local ones, after all three query
		// parameters are set.
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cancelledException) {
				Toast.makeText(x.app(), "cancelled",Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				int RESULT_CODE = jsonObj.getInt("RESULT_CODE");
				// Result code 1 shows a toast; codes other than 0 and 1 change nothing on screen.
				if(1==RESULT_CODE){
					ToastUtils.show(mContext, "网络异常，请稍后重试");
				}else if(0==RESULT_CODE){
						Type listBean1 = new TypeToken<ReportBean>() {
						}.getType();
						reportBean= GlobalVar.gson.fromJson(jsonObj.getString("RESULT_OBJECT"), listBean1);
						// Replaces the list reference held here; the adapter only sees the new
						// list when it is passed in setChangeKnowladgeType below.
						reportInfoBeans = (ArrayList<ReportBean.ReportInfo>) reportBean.getReportInfo();
						evaluateMainFragmentTextTypeTV.setText(reportInfoBeans.get(0).getPAPER_NAME());
						evaluateMainFragmentPaperSourceTV.setText(reportInfoBeans.get(0).getSCORE().toString());
						evaluateMainAlreadyFragmentHardTV.setText(reportInfoBeans.get(0).getDIFF_LELVE().toString());
						evaluateMainFragmentPaperPicTV.setText("查看");
						evaluateMainFragmentPaperPicTV.setTextColor(Color.BLUE);
						String loginnickname = sp.getString("loginnickname","");
						// The title joins the nickname stored in preferences, the grade name of
						// the first entry and the subject name from the bean passed in.
						evaluateMainFragmentReportTV.setText(loginnickname+"的"+reportInfoBeans.get(0).getNJ_NAME().toString()+alreadyBean.getKM_NAME()+"测评报告");	
						evaluateMainFragmentTimeTV.setText("诊断时间："+reportInfoBeans.get(0).getEVALUATION_DATE());
						evaluateMainFragmentpaper1TV.setText("诊断老师："+reportInfoBeans.get(0).getTEA_NAME().toString());
						mainKnowladgeAdapter.setChangeKnowladgeType(false,reportInfoBeans);
						// The know and weak lists of the first entry are kept for the look-more
						// click.
						kmowList = reportInfoBeans.get(0).getKnowList();
						weakList = reportInfoBeans.get(0).getWeakList();
						// The report content arrives as HTML and is rendered through
						// Html.fromHtml.
						evaluateMainAlreadyFragmentPaperNoduleTV.setText(Html.fromHtml(reportInfoBeans.get(0).getREPORT_CONT().toString()));
				}
			} catch (JSONException e) {
				// A malformed body or a missing key ends up here and shows the same network toast
				// as result code 1.
				e.printStackTrace();
				Toast.makeText(x.app(), "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
		});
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
