/*
 * Shows a study-plan screen for a set of subjects. On creation it reads a subject id from the
 * launching intent and sends two independent signed GET requests. One fills the date-range text,
 * the completed/total count and the progress bar. The other builds one tab page per subject, each
 * a MineLastWeakStudyPlanFragment given its subject bean under LAST_WEAK_PLAN_KM, and selects the
 * tab whose id matches the intent's. Both callbacks write straight into the injected views and
 * stop silently when RESULT_CODE is not 0.
 */
package com.zy.live.activity.stuplan;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.studyPlan.MineLastWeakStudyPlanFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.WeakProgressBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName LastWeakStuPlanActivity
 * @Description 课程进度
 */
@ContentView(R.layout.activity_course_last_weak_plan)
public class LastWeakStuPlanActivity extends BaseActivity {

	/**
	 * Views bound by annotation; x.view().inject in onCreate fills them, so they are null before
	 * that call.
	 */
	@ViewInject(R.id.lastWeakPlanTabs)
	private TabLayout tabs;
	@ViewInject(R.id.lastWeakPlanProgressBar)
	private ProgressBar lastWeakPlanProgressBar;
	@ViewInject(R.id.lastWeakPlanTimeTV)
	private TextView lastWeakPlanTimeTV;
	@ViewInject(R.id.lastWeakPlanProgressTV)
	private TextView lastWeakPlanProgressTV;
	@ViewInject(R.id.lastWeakPlanViewpager)
	private ViewPager myViewpager;

	private EvaluatingMainFragmentAdapter mainFragmentAdapter;
	private Context mContext;

	/**
	 * Bundle key under which each tab fragment receives its GetPlanKMBean.
	 */
	public static final String LAST_WEAK_PLAN_KM = "last_weak_plan_km";
	/**
	 * Subject id from the "km_id" intent extra; getPlanSub compares each subject's KM_ID against
	 * it to pick the starting tab.
	 */
	private String km_id = "";
	/**
	 * Index of the tab to select after the pager is built; it stays 0 when no subject matches
	 * km_id, so the first tab is shown.
	 */
	private int showTabPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initData, because both request callbacks write to the injected
		// views.
		x.view().inject(this);
		mContext = this;
		initTitle();
		initView();
		initData();
	}


	private void initTitle() {
		setTitle(getResources().getString(R.string.title_tv_05));
	}

	private void initView() {
	}

	private void initData() {
		km_id = getIntent().getStringExtra("km_id");
		// The two requests are independent and may finish in either order, since they update
		// different views.
		getWeakProgress();   //获取tab上方的进度条和时间
		getPlanSub();
	}

	@Event(value = {R.id.ci_back, R.id.lin_main})
	private void onViewClickListener(View view) {
        hideSoftInputView();
		switch (view.getId()){
			case R.id.ci_back:
				break;
			case R.id.lin_main:
				break;
			default:
				break;
		}
	}


	private void getWeakProgress() {
		RequestParams params = new RequestParams("http://app.studyplan.example/live_api/xbapi/appPlayAction/progress.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("TYPE","1");
		// The params object returned by SignUtil.getSign is the one sent, not the original params.
		final RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Any nonzero code returns here and leaves the header views as they were.
					if (jsonObject.getInt("RESULT_CODE") != 0){
						return;
					}
					Type type = new TypeToken<WeakProgressBean>() {
					}.getType();
					WeakProgressBean bean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
					String BEG_TIME = bean.getBEG_TIME();
					String END_TIME = bean.getEND_TIME();
					// Values containing hyphens are shown with dots instead, so a value a-b-c
					// shows as a.b.c; empty or hyphen-free values are shown as received.
					if (BEG_TIME.length() == 0 || BEG_TIME.indexOf("-") == -1){

					}else {
						BEG_TIME = bean.getBEG_TIME().replaceAll("-", ".");
					}
					if (END_TIME.length() == 0 || END_TIME.indexOf("-") == -1){

					}else {
						END_TIME = bean.getEND_TIME().replaceAll("-", ".");
					}

					lastWeakPlanTimeTV.setText(BEG_TIME + " - " + END_TIME);
					// COURSE_COMP and COURSE_TOTAL are parsed as integers for the bar; for example
					// "3" and "10" give the text "3/10" and a secondary progress of 3 on a max of
					// 10.
					lastWeakPlanProgressTV.setText(bean.getCOURSE_COMP() + "/" + bean.getCOURSE_TOTAL());
					lastWeakPlanProgressBar.setSecondaryProgress(Integer.parseInt(bean.getCOURSE_COMP()));
					lastWeakPlanProgressBar.setMax(Integer.parseInt(bean.getCOURSE_TOTAL()));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * @Description  获取科目列表
	 */
	private List<GetPlanKMBean> listKmBean;
	private void getPlanSub() {
		RequestParams params = new RequestParams("http://app.studyplan.example/live_api/xbapi/appPlayAction/getPlanKM.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("TYPE","1");
		final RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("RESULT_CODE") != 0) {
						return;
					}
					Type type = new TypeToken<List<GetPlanKMBean>>() {
					}.getType();
					// The order of this list sets the tab order.
					listKmBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
					FragmentPagerItems pages = new FragmentPagerItems(mContext);
					int tabSize = 0;
					// tabSize counts iterations, so showTabPosition gets the index of the matching
					// subject; if several match, the last one wins. With subject ids A, B, C and
					// km_id B the position is 1.
					for (GetPlanKMBean getPlanKMBean : listKmBean){
						if (km_id.equals(getPlanKMBean.getKM_ID())){
							showTabPosition = tabSize;
						}
						Bundle args = new Bundle();
						args.putParcelable(LAST_WEAK_PLAN_KM, getPlanKMBean);
						// Each page is a MineLastWeakStudyPlanFragment titled with KNAME and
						// carrying its bean in the arguments.
						pages.add(FragmentPagerItem.of(getPlanKMBean.getKNAME().toString(), MineLastWeakStudyPlanFragment.class, args));
						tabSize ++;
					}

					mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
					myViewpager.setAdapter(mainFragmentAdapter);
					// The offscreen limit equals the subject count, so every subject page is kept
					// once created while swiping between tabs.
					myViewpager.setOffscreenPageLimit(listKmBean.size());
					// setupWithViewPager builds the tabs from the adapter's pages, so a tab can be
					// selected only after this call.
					tabs.setupWithViewPager(myViewpager);
					TabLayout.Tab showTab = tabs.getTabAt(showTabPosition);
					// getTabAt returns null for an index with no tab, for example when the subject
					// list is empty.
					if (showTab != null) {
						showTab.select();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
