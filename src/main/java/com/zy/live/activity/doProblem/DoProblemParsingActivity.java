/*
 * Shows the worked answers for a practice paper, one swipeable page per question. onCreate reads
 * the paper id and TYPE from the intent. answerCard then fetches the answer sheet from the server
 * and, on success, setFragment builds a ViewPager with one parsing fragment per sheet item plus a
 * final answer-sheet page. The current position is kept in a hidden TabLayout tied to the pager. A
 * page-change listener and the EventBus handlers share the isBanSlide flag, which decides whether
 * a finished drag is reported or undone.
 */
package com.zy.live.activity.doProblem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.doProblem.DoProblemMultipleChoiceParsingFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemMultipleSelectParsingFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTakePhotoParsingFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTrueOrFalseParsingFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTurnToSheetParsingFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.DoProblemSheetBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课后练习 题目解析界面
 */
@ContentView(R.layout.activity_do_problem)
public class DoProblemParsingActivity extends BaseActivity {
	private Context mContext;
	@ViewInject(R.id.toolbarTv)
	private TextView toolbarTv;
	@ViewInject(R.id.toolbarRightRLayout)
	private RelativeLayout toolbarRightRLayout;

	@ViewInject(R.id.toolbar_time_tv)
	private TextView toolbar_time_tv;
	@ViewInject(R.id.toolbar_ans_img)
	private ImageView toolbar_ans_img;
	@ViewInject(R.id.toolbar_share_img)
	private ImageView toolbar_share_img;
	@ViewInject(R.id.toolbar_coll_img)
	private ImageView toolbar_coll_img;

	@ViewInject(R.id.tabs)
	private TabLayout tabs;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	private EvaluatingMainFragmentAdapter mainFragmentAdapter;

	/**
	 * Answer-sheet groups parsed from the server's RLIST. It is empty until answerCard succeeds,
	 * and setFragment and initFirstFragmentGuide both walk it in group-then-child order.
	 */
	private List<DoProblemSheetBean> sheetBeansList;
	/**
	 * When true, a user drag that ends on a new page is sent back to the page it started from;
	 * only DoProblemRefreshEvent changes it.
	 */
	private boolean isBanSlide=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext =  this;
		PaperID =getIntent().getStringExtra("ID");
		// Integer.parseInt throws if the TYPE extra is missing or not numeric, so callers must
		// pass it as a numeric string.
		TYPE = Integer.parseInt(getIntent().getStringExtra("TYPE"));
		initTitle();
		initView();
		// Views must be injected before initView touches toolbar_coll_img; initData starts the
		// request that later builds the pages.
		initData();
	}

	private void initTitle(){
		setHeadVisibility(View.GONE);
	}
	private void initView(){
		toolbar_coll_img.setVisibility(View.GONE);
	}
	/**
	 * 设置 fragemnt 缓存布局
	 */
	private void setFragment() {
		// Pages follow group order, then child order within each group, so a page index equals the
		// position in the flattened sheet minus any children skipped below.
		FragmentPagerItems pages = new FragmentPagerItems(mContext);
		for (DoProblemSheetBean mBean : sheetBeansList) {

			for (DoProblemSheetBean.SheetChild sheetChild : mBean.getLIST()) {
				Bundle bundle = new Bundle();
				bundle.putString("PAPER_TYPE",types+"");
				bundle.putString("TYPE",TYPE +"");
				bundle.putString("EVALUATION_ID",PaperID);
				bundle.putString("ITEM_ID",sheetChild.getITEM_ID());
				// A child with an empty ITEM_TYPE gets no page; a non-empty, non-numeric type
				// would make parseInt throw.
				if(sheetChild.getITEM_TYPE().equals(""))
					continue;
				// Type 1 maps to the multiple-choice fragment, 2 and 3 share the multiple-select
				// fragment, and 4 is true/false. Every other number falls through to the
				// photo-answer fragment.
				switch (Integer.parseInt( sheetChild.getITEM_TYPE())){
					case 1:
						pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemMultipleChoiceParsingFragment.class,bundle));
						break;
					case 2:
					case 3:
						pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemMultipleSelectParsingFragment.class,bundle));
						break;
					case 4:
						pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemTrueOrFalseParsingFragment.class,bundle));
						break;
					default:
						pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemTakePhotoParsingFragment.class,bundle));

				}
			}

		}
		// The answer-sheet page gets the same paper keys but no ITEM_ID. It is always the last
		// page, which the listener and the event handler detect through getTabCount.
		Bundle bundle = new Bundle();
		bundle.putString("PAPER_TYPE",types+"");
		bundle.putString("TYPE",TYPE +"");
		bundle.putString("EVALUATION_ID",PaperID);
		//答题卡
		pages.add(FragmentPagerItem.of("", DoProblemTurnToSheetParsingFragment.class,bundle));

		mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
		viewpager.setAdapter(mainFragmentAdapter);
		tabs.setupWithViewPager(viewpager);
		// The tabs stay hidden but remain the record of the selected position. The COUNT extra
		// picks the starting page and defaults to the first.
		tabs.setVisibility(View.GONE);
		tabs.getTabAt(getIntent().getIntExtra("COUNT",0)).select();
		// One-element arrays let the anonymous listener keep state: intTabs holds the page where
		// the current drag began, and flag marks that the scroll came from a user drag rather than
		// a programmatic select.
		final int []intTabs={0};
		final boolean[] flag = {false};
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				LogUtil.d(String.valueOf(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				if(state == ViewPager.SCROLL_STATE_DRAGGING)
				{
					flag[0] =true;
					intTabs[0] = tabs.getSelectedTabPosition();
				}

				if(state == ViewPager.SCROLL_STATE_IDLE)
				{
					// Example: with five questions there are six tabs, so dragging from tab 4 to
					// tab 5 gives 4 < 5 and 5 + 1 == 6, which posts
					// DoProblemToLastRefreshEvent(5). When sliding is not banned, every settle,
					// programmatic ones included, also posts DoProblemSubmitRefreshEvent.
					int po =  tabs.getSelectedTabPosition();
					// 向后滑动到最后一页时通知
					if(intTabs[0]<tabs.getSelectedTabPosition()&&tabs.getSelectedTabPosition()+1==tabs.getTabCount())
					{
						if(flag[0])
						{
							EventBus.getDefault().post(new PubEvents.DoProblemToLastRefreshEvent(po));
						}
					}
					// While slide is banned, a user drag snaps back to the tab recorded when
					// that drag began.
					if(!isBanSlide)
						EventBus.getDefault().post(new PubEvents.DoProblemSubmitRefreshEvent(po));
					else if(flag[0]){
						tabs.getTabAt(intTabs[0]).select();
						ToastUtils.show(mContext, "已做过的题目，至少要上传一张图片");
					}
					// Because flag is cleared here, the scroll caused by the snap-back select
					// settles with flag false and is not treated as another drag.
					flag[0] =false;

				}

			}
		});
	}
	/**
	 * TYPE comes from the intent, and types is the server TYPE derived from it in answerCard.
	 * PaperID is sent as RECORD_ID and passed to pages as EVALUATION_ID.
	 */
	int TYPE;
	int types;
	String PaperID="";

	@Event({R.id.toolbarLeftRLayout, R.id.toolbar_ans_img, R.id.toolbar_share_img, R.id.toolbar_coll_img})
	private void onViewClickListener(View view) {
		hideSoftInputView();
		switch (view.getId()) {
			case R.id.toolbar_ans_img:
				// Opens the report for this paper with REPORT "2". Share and collect clicks have
				// no case here, so they only hide the keyboard.
				startActivity(new Intent(mContext, DoProblemReportActivity.class).putExtra("TYPE",String.valueOf(TYPE)).putExtra("ID",PaperID).putExtra("REPORT","2"));
				break;

			case R.id.toolbarLeftRLayout:
				onBackPressed();
				break;
		}
	}

	private void initData() {
		sheetBeansList = new ArrayList<>();
		answerCard();
	}
	/**
	 * Shows a single guide page that highlights the toolbar's right area. Dismissing it stores
	 * do_problem_firsh_guide as false, the same key onResume reads.
	 */
	private void initGuideFirst(){
		//设置淡入淡出动画以提升美观度（非必须）
		Animation enterAnimation = new AlphaAnimation(0f, 1f);
		enterAnimation.setDuration(600);
		enterAnimation.setFillAfter(true);

		Animation exitAnimation = new AlphaAnimation(1f, 0f);
		exitAnimation.setDuration(600);
		exitAnimation.setFillAfter(true);
		NewbieGuide.with(this)
				.setLabel("page1")
				.setOnGuideChangedListener(new OnGuideChangedListener() {
					@Override
					public void onShowed(Controller controller) {
						Log.e("NewbieGuide onShowed: ");

					}

					@Override
					public void onRemoved(Controller controller) {
						Log.e("NewbieGuide  onRemoved: ");
						SharedPreferences.Editor editor =mContext.getSharedPreferences("first_pref",
								Context.MODE_PRIVATE).edit();
						editor.putBoolean("do_problem_firsh_guide",false);
						editor.commit();
					}

				})
				.setOnPageChangedListener(new OnPageChangedListener() {
					@Override
					public void onPageChanged(int page) {
						Log.e("NewbieGuide  onPageChanged: "+page);
					}
				})
				.alwaysShow(true)//总是显示
				.addGuidePage(
						GuidePage.newInstance()
								.addHighLight(toolbarRightRLayout, HighLight.Shape.ROUND_RECTANGLE)
								.setLayoutRes(R.layout.view_guide_do_problem_first,R.id.guideNextImg)
								.setEverywhereCancelable(false)//是否点击任意区域都可以dismiss引导层
								.setEnterAnimation(enterAnimation)//进入动画
								.setExitAnimation(exitAnimation)
				)
				.show();
	}
	/**
	 * 初始化指导显示
	 */
	private void initFirstFragmentGuide(int point){
		// Shows a one-time hint for the item at flattened position point. count advances for every
		// child, including children with an empty ITEM_TYPE.
		final SharedPreferences preferences =mContext.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		int count =0;
		for (DoProblemSheetBean mBean : sheetBeansList) {
			for (DoProblemSheetBean.SheetChild sheetChild : mBean.getLIST()) {
				if(count==point&&!sheetChild.getITEM_TYPE().equals("")){
					switch (Integer.parseInt( sheetChild.getITEM_TYPE())){
						case 1:
						case 2:
						case 3:
						case 4:
							// Each hint has its own preference key that defaults to true. The
							// posted runnable clears the key before showing the toast, so each
							// hint shows only while its key is still unset.
							if(preferences.getBoolean("do_problem_toast_first",true)){
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										SharedPreferences.Editor editor =preferences.edit();
										editor.putBoolean("do_problem_toast_first",false);
										editor.commit();
										ToastUtils.show(mContext, getResources().getString(R.string.doProblem_evaluate_tv_26), 5000);
									}
								});
							}
							break;
						// Other item types get one of two hints: TYPE 23 uses
						// do_problem_toast_second and its own string, and any other TYPE uses
						// do_problem_toast_third.
						default:
							if(TYPE!=23){
								if(preferences.getBoolean("do_problem_toast_third",true)){
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											SharedPreferences.Editor editor =preferences.edit();
											editor.putBoolean("do_problem_toast_third",false);
											editor.commit();
											ToastUtils.show(mContext, getResources().getString(R.string.doProblem_evaluate_tv_27), 5000);
										}
									});
								}
							}else{
								if(preferences.getBoolean("do_problem_toast_second",true)){
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											SharedPreferences.Editor editor =preferences.edit();
											editor.putBoolean("do_problem_toast_second",false);
											editor.commit();
											ToastUtils.show(mContext, getResources().getString(R.string.doProblem_evaluate_tv_28), 5000);
										}
									});
								}
							}

					}

				}
				count++;
			}
		}
	}
	private void answerCard() {

		// TYPE 25 is sent to the server as 2 and any other TYPE as 1. The same value reaches every
		// page as PAPER_TYPE.
		if(TYPE==25){
			types =2;
		}else{
			types =1;
		}

		RequestParams params = new RequestParams("https://app.example/live_api/wbapi/examination/answerCard.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("RECORD_ID", PaperID);
		params.addQueryStringParameter("TYPE", String.valueOf(types));

		// The signed params returned here are the ones actually sent.
		RequestParams mRequestParams = SignUtil.getSign(params);

		x.http().get(mRequestParams, new Callback.CommonCallback<String>() {
			@Override//请求成功
			public void onSuccess(String result) {
				try {
					JSONObject mJSONObject = new JSONObject(result);
					// A non-zero RESULT_CODE only shows RESULT_MSG; setFragment is not called, so
					// the pager stays empty.
					if (mJSONObject.getInt("RESULT_CODE") != 0) {
						ToastUtils.show(mContext, mJSONObject.getString("RESULT_MSG"));
					} else {
						Type listType = new TypeToken<List<DoProblemSheetBean>>() {
						}.getType();

						// RESULT_OBJECT is itself a JSON string whose RLIST field holds the
						// groups. Gson replaces sheetBeansList wholesale before the pages are
						// built.
						JSONObject jsonObject = new JSONObject(mJSONObject.getString("RESULT_OBJECT"));
						String listString = jsonObject.getString("RLIST");
						sheetBeansList = GlobalVar.gson.fromJson(listString, listType);
						setFragment();
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed, which leaves the screen without pages.
					e.printStackTrace();
				}
			}

			@Override//请求失败
			public void onError(Throwable ex, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(ex));
			}

			@Override//请求取消
			public void onCancelled(Callback.CancelledException cex) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override//结束请求
			public void onFinished() {}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences =mContext.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		if(preferences.getBoolean("do_problem_firsh_guide",true)){
			new Handler().post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(PubEvents.DoProblemRefreshEvent event) {
		//跳转到对应页
		if(event.index!=-1){
			// An index of -1 skips navigation. An index equal to the last tab opens
			// DoProblemSheetActivity in parsing mode instead of selecting it. Example: with six
			// tabs, index 5 opens the sheet and index 2 selects the third question.
			if(event.index+1 == tabs.getTabCount())
			{
				startActivity(new Intent(mContext,DoProblemSheetActivity.class).putExtra("TYPE",String.valueOf(TYPE)).putExtra("PaperID",PaperID).putExtra("PARSING","1"));

			} else {
				tabs.getTabAt(event.index).select();
			}
		}
		// canSlide "0" leaves isBanSlide unchanged, "1" bans sliding, and any other value lifts
		// the ban.
		if(!event.canSlide.equals("0")){
			if(event.canSlide.equals("1")){
				isBanSlide= true;
			}else{
				isBanSlide =false;
			}
		}
	}
	/**
	 * The index here is one-based: index 3 selects tab 2, the third page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(PubEvents.DoProblemSheetBackRefreshEvent event) {
		//跳转到对应页
		tabs.getTabAt(event.index-1).select();
	}
	/**
	 * Lets another screen close this one by posting this event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
		//关闭当前界面
		finish();
	}

}
