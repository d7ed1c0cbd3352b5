/*
 * Shows the teachers and, unless the screen was opened from the class list fragment, the students
 * of one class, all loaded from a single signed GET request. onCreate reads the class ID, the
 * class name and the caller tag from the intent extras and builds the avatar display options. It
 * then creates the adapters in initView and calls ClassMemberList through initData; the loading
 * layout's retry button calls the same request. The response callback refills the adapter-backed
 * lists in place, registers each teacher with SealUserInfoManager, and switches the loading layout
 * to content or to error.
 */
package com.zy.live.activity.classinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zy.live.R;
import com.zy.live.activity.fragment.ClassListFragment;
import com.zy.live.adapter.ClassMemberAdapter;
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.db.Friend;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * 课程成员列表
 * 
 */
@ContentView(R.layout.activity_class_member_list)
public class ClassMemberListActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used as the context for adapters, toasts and chat
	 * launches, including inside the network callback.
	 */
	private Context mContext;

	@ViewInject(R.id.loadingLayout)
	private LoadingLayout vLoading;

	// toolbar标题
	@ViewInject(R.id.cml_TitleTv)
	private TextView mTitleTv;

	// 总数量
	@ViewInject(R.id.cml_NumTv)
	private TextView mNumTv;

	// 老师总数
	@ViewInject(R.id.cml_TeaNumTv)
	private TextView mTeaNumTv;

	// 老师
	@ViewInject(R.id.cml_TeaListViewFinal)
	private LinearListView mTeaListView;
	/**
	 * Backing list owned by teaAdapter; it is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<UserInfoBean> teaList;
	private ClassMemberAdapter teaAdapter;

	// 学生总数
	@ViewInject(R.id.cml_StuNumTv)
	private TextView mStuNumTv;

	// 学生
	@ViewInject(R.id.cml_StuListViewFinal)
	private LinearListView mStuListView;
	/**
	 * Created only when act differs from ClassListFragment.TAG and null otherwise, so each use
	 * sits behind that same check.
	 */
	private List<UserInfoBean> stuList;
	private ClassMemberAdapter stuAdapter;

	// 老师布局
	@ViewInject(R.id.classMenmberTeaLLayout)
	private LinearLayout mTeaLayout;

	// 学生布局
	@ViewInject(R.id.classMenmberStuLLayout)
	private LinearLayout mStuLayout;

	// 融云会话ID，课程ID
	private String fromConversationId;
	// 课程名称
	private String class_name;
	/**
	 * Tag of the opening screen, read from the "activity" extra; it must be present, because
	 * equals is called on it in initView and in the response.
	 */
	private String act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext = this;
		// Retry issues the whole member request again.
		vLoading.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassMemberList();
			}
		});
		// The loading state is shown before any request, so the lists stay hidden until the
		// response switches the layout to content or to error.
		vLoading.showLoading();
		// 初始化显示过程中图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_default_avater)
				.showImageForEmptyUri(R.mipmap.ic_default_avater)
				.showImageOnFail(R.mipmap.ic_default_avater)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The extras must contain TargetId, which is sent as CLASS_ID, class_name and activity;
		// getExtras returns null when no extras were supplied.
		Bundle bundle = getIntent().getExtras();
		fromConversationId = bundle.getString("TargetId");
		class_name = bundle.getString("class_name");
		act = bundle.getString("activity");

		mTitleTv.setText(class_name);
		initTitle();
		// initView must run before initData so that the lists and adapters exist when the response
		// arrives.
		initView();
		initData();
	}

	private void initTitle() {
		setTitle(R.string.title_tv_26);
	}

	private void initView() {

		teaList = new ArrayList<UserInfoBean>();
		teaAdapter = new ClassMemberAdapter(mContext, teaList, imageLoader, options);
		mTeaListView.setAdapter(teaAdapter);
		mTeaListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view, int position, long id) {
				//跳转私聊 自己不能私聊自己
				if (sp.getString("loginid", "").equals(teaList.get(position).getUSER_ID())) {
					return;
				} else {
					RongIM.getInstance().startPrivateChat(mContext, teaList.get(position).getUSER_ID(), teaList.get(position).getSNAME());
				}
			}
		});
		// The teacher section is always wired up; the student section is shown and given an
		// adapter only for callers other than the class list fragment.
		if (!act.equals(ClassListFragment.TAG)) {
			mStuLayout.setVisibility(View.VISIBLE);
			stuList = new ArrayList<UserInfoBean>();
			stuAdapter = new ClassMemberAdapter(mContext, stuList, imageLoader,
					options);
			mStuListView.setAdapter(stuAdapter);
		}
	}

	private void initData() {
		ClassMemberList();
	}

	@Event(R.id.toolbarLeftRLayout)
	private void clickListener(View v) {
		this.hideSoftInputView();
		switch (v.getId()) {
			case R.id.toolbarLeftRLayout:
				this.finish();
				break;
		}
	}

	/**
	 * 课程成员
	 */
	public void ClassMemberList() {
		RequestParams params = new RequestParams("http://app.edulive.example/live_api/xbapi/appClassManage/ClassMemberList.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("CLASS_ID", fromConversationId);
		// getSign runs after every query parameter has been added, and its return value replaces
		// params.
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("RESULT_CODE");
					// Any non-zero RESULT_CODE counts as failure: the error view is shown and the
					// server's RESULT_MSG is toasted.
					if (code != 0) {
						vLoading.showError();
						NToast.shortToast(mContext,
								jsonObject.getString("RESULT_MSG"));
						return;
					}
					// RESULT_OBJECT is read as a string and parsed again, which works whether the
					// server sends a nested object or JSON text.
					JSONObject jsonObject2 = new JSONObject(
							jsonObject.getString("RESULT_OBJECT"));
					// The header count is the sum of both totals, e.g. TEA_TOTAL 2 and STU_TOTAL
					// 30 show 32, even when the student section is hidden.
					mNumTv.setText((jsonObject2.getInt("TEA_TOTAL")
							+ jsonObject2.getInt("STU_TOTAL"))
							+ "");
					mTeaNumTv.setText(jsonObject2.getString("TEA_TOTAL"));
					Type type = new TypeToken<List<UserInfoBean>>() {
					}.getType();
					List<UserInfoBean> listTemp = GlobalVar.gson.fromJson(
							jsonObject2.getString("TEA_LIST"), type);
					// Clearing before addAll keeps a retry from duplicating teachers.
					teaList.clear();
					teaList.addAll(listTemp);
					teaAdapter.notifyDataSetChanged();
					// Each teacher's ID, name and avatar URI, parsed from PIC, is registered as a
					// Friend with SealUserInfoManager.
					for (int i = 0; i < teaList.size(); i++) {
						SealUserInfoManager.getInstance().addFriend(
								new Friend(teaList.get(i).getUSER_ID(),
										teaList.get(i).getSNAME(), Uri
										.parse(teaList.get(i).getPIC())));

					}
					// This is the same guard as in initView, because stuList and stuAdapter exist
					// only in this case.
					if (!act.equals(ClassListFragment.TAG)) {
						mStuNumTv.setText(jsonObject2.getString("STU_TOTAL"));
						Type type1 = new TypeToken<List<UserInfoBean>>() {
						}.getType();
						List<UserInfoBean> listTemp1 = GlobalVar.gson
								.fromJson(jsonObject2.getString("STU_LIST"),
										type1);
						stuList.clear();
						stuList.addAll(listTemp1);
						stuAdapter.notifyDataSetChanged();
					}
					vLoading.showContent();
					return;
				} catch (JSONException e) {
					vLoading.showError();
					e.printStackTrace();
					return;
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// A network error shows the error view, so the retry button can reissue the
				// request.
				vLoading.showError();
				NToast.shortToast(mContext, httpErrorMsg(throwable));
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				// Cancellation only toasts and leaves the loading layout in its current state.
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
