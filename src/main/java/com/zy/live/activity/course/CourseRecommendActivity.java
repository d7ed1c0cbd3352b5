/*
 * Shows recommended courses as a tab bar over a ViewPager: one "全部" tab, then one tab for each
 * subject that getEvaluateKM returns for the current grade. Startup copies the login grade into
 * nj_id and saves it under course_recommend_nj in the config preferences. It then starts two
 * independent requests: one builds the subject tabs, and the other loads the grade list used by
 * the picker dialog and the grade label. Picking a grade in the dialog, or receiving a
 * RefreshEvent, reloads the subjects for nj_id, which rebuilds every tab and selects the first
 * one.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.course.CourseRecommendFragment;
import com.zy.live.activity.search.SearchChildActivity;
import com.zy.live.adapter.ViewPagerFragmentAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.NjBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;
import com.zy.live.view.SettingsNjDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_recommend)
public class CourseRecommendActivity extends BaseActivity{
	
	private Context mContext;
	
	@ViewInject(R.id.toolbarTv)
	private TextView toolbarTv;
	@ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;
	@ViewInject(R.id.courseByRecommendTLayout)
    private TabLayout courseByRecommendTLayout;
	@ViewInject(R.id.courseByRecommendVPages)
    private ViewPager courseByRecommendVPages;//分页
	@ViewInject(R.id.courseRecommendTitNjTv)
	private TextView courseRecommendTitNjTv;
	
	/**
	 * Page descriptors reused across rebuilds; setFragment clears and refills this same object on
	 * every subject load.
	 */
	private FragmentPagerItems fItems;
	private ViewPagerFragmentAdapter fragmentAdapter;
	/**
	 * Replaced by the parsed server list on each successful subject load, so its size sets the tab
	 * count.
	 */
	private List<AlreadyEvaluateSubBean> kmList;
	/**
	 * Kept in a field because the grade picker callback writes through the same editor later.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Starts as an empty list and is replaced as a whole when the grade list arrives, so the
	 * picker can open before that request finishes.
	 */
	private List<NjBean> njBeans = new ArrayList<NjBean>();
	/**
	 * Captured once in initView and handed to SettingsNjDialog each time it opens.
	 */
	private Display myDisplay;
	
	/**
	 * Grade id sent as NJ_ID with every subject request; it starts from loginNj and changes only
	 * when the user picks a grade.
	 */
	private String nj_id = "";
    private String type = "1";//1精品课程 3同步巩固
	public static String search_word = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initTitle so that toolbarTv and the other @ViewInject fields are set
		// before they are used.
		x.view().inject(this);
		mContext = this;
		// The extra replaces the default "1" and is passed on both to the search screen and to
		// every tab page's bundle.
		if (getIntent().hasExtra("class_type")) type = getIntent().getStringExtra("class_type");
		initTitle();
		initView();
		initData();
	}
	
	private void initTitle() {
		// Only "1" and "3" set a title; any other class_type leaves toolbarTv with its layout
		// text.
		if(type.equals("1")){
			toolbarTv.setText("精品课程");
		}else if(type.equals("3")){
			toolbarTv.setText("同步巩固");
		}
	}

	private void initView() {
		setHeadVisibility(View.GONE);
		myDisplay = getWindowManager().getDefaultDisplay();
	}
	
	private void initData() {
		// Stores the starting grade under course_recommend_nj so the stored value always matches
		// nj_id, both here and after a dialog pick.
		editor = mContext.getSharedPreferences("config", MODE_PRIVATE).edit();
		nj_id = sp.getString("loginNj", "");
		editor.putString("course_recommend_nj", nj_id);
		editor.apply();
		kmList = new ArrayList<AlreadyEvaluateSubBean>();
		fItems = new FragmentPagerItems(mContext);
		// Index 0 selects the "全部" tab once the subjects arrive.
		getRecommendCourseKM(0);
		setNjList();
	}
	
	@Event({R.id.toolbarLeftRLayout,R.id.searchChildLLaout,R.id.toolbarRightRLayout})
    private void clickListener(View view){
		hideSoftInputView();
        switch (view.getId()){
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.searchChildLLaout://搜索课程
            	startActivity(new Intent(mContext, SearchChildActivity.class).putExtra("course_type", "20").putExtra("type", type));
                break;
            case R.id.toolbarRightRLayout:
                // The dialog gets njBeans as it stands at click time, which is the empty initial
                // list until setNjList has succeeded.
                SettingsNjDialog.newInstance(mContext, njBeans,myDisplay).setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
					
					@Override
					public void onSettingNjButtonClicked(NjBean njBean) {
						// Updates the field, the label and the stored preference together, then
						// reloads the tabs for the new grade starting at "全部".
						nj_id = njBean.getNJ_ID();
						courseRecommendTitNjTv.setText(njBean.getNJ_NAME());
						editor.putString("course_recommend_nj", nj_id);
						editor.apply();
						
						getRecommendCourseKM(0);
					}
				}).show();
            	break;
        }
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(PubEvents.RefreshEvent event) {
    	// Reloads the subjects for the current nj_id; the tab the user was on is not kept, because
    	// index 0 is always passed.
    	getRecommendCourseKM(0);
    }
	
	private void setFragment(int position) {//顶部tableLayout
		Bundle bundle = new Bundle();
		bundle.putString("class_type", type);
		// Without this clear, each reload would append a second set of pages after the old ones.
		fItems.clear();
		fItems.add(FragmentPagerItem.of("全部", CourseRecommendFragment.class, bundle));
		for (AlreadyEvaluateSubBean itemBean : kmList) {
			Bundle bundle1 = new Bundle();
			bundle1.putString("class_type", type);
			fItems.add(FragmentPagerItem.of(itemBean.getKM_NAME(), CourseRecommendFragment.class, bundle1));
		}
		fragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fItems);
		courseByRecommendVPages.setAdapter(fragmentAdapter);
		// Keeps every page alive while swiping; for example, 3 subjects give 4 pages and a limit
		// of 4.
		courseByRecommendVPages.setOffscreenPageLimit(kmList.size() + 1);
		courseByRecommendTLayout.setupWithViewPager(courseByRecommendVPages);
		// The position must be below kmList.size() + 1; callers here always pass 0, which always
		// exists because "全部" is added first.
		courseByRecommendTLayout.getTabAt(position).select();
		courseByRecommendTLayout.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 获取首页年级列表
	 */
	private void setNjList(){
		RequestParams params = new RequestParams("http://app.liveapi.example/live_api/xbapi/appHome/njList.do");
		RequestParams paramsSign = SignUtil.getSign(params);
		x.http().get(paramsSign, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject response = new JSONObject(msg);
					int err = response.getInt("RESULT_CODE");
					// A non-zero code returns silently, leaving njBeans and the grade label
					// unchanged.
					if (err != 0) {
						return;
					}

					Type Njtype = new TypeToken<List<NjBean>>() {}.getType();
					njBeans = GlobalVar.gson.fromJson(response.getString("RESULT_OBJECT"), Njtype);
					
					// This local nj_id hides the field, so the label is matched against the login
					// grade rather than a grade picked in the dialog; if several entries match,
					// the last one's name wins.
					if (!TextUtils.isEmpty(sp.getString("loginHomeNjName", ""))) {
						String nj_id = sp.getString("loginNj", "");
						for (int j = 0; j < njBeans.size(); j++) {
							if (njBeans.get(j).getNJ_ID().equals(nj_id)) {
								courseRecommendTitNjTv.setText(njBeans.get(j).getNJ_NAME());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void getRecommendCourseKM(final int seleted_indext) {// 获取推荐课程的科目
		RequestParams params = new RequestParams("http://app.liveapi.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("NJ_ID", nj_id);
		RequestParams paramsSign = SignUtil.getSign(params);
		x.http().get(paramsSign, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				NToast.shortToast(mContext, httpErrorMsg(arg0));
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject response = new JSONObject(msg);
					int err = response.getInt("RESULT_CODE");
					// The server's RESULT_MSG is shown, and the existing tabs stay as they were.
					if (err != 0) {
						NToast.longToast(mContext, response.getString("RESULT_MSG"));
						return;
					}

					Type listType = new TypeToken<List<AlreadyEvaluateSubBean>>() {}.getType();
					kmList.clear();
					// The tabs are rebuilt only after the new list is parsed; a JSONException
					// skips the rebuild and only logs.
					kmList = GlobalVar.gson.fromJson(response.getString("RESULT_OBJECT"), listType);
					//动态设置tabLaout个数
					setFragment(seleted_indext);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
